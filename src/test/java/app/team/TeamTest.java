/*
 * Drives the team screens of a harness-built game through taps, pointer moves and typed text, then
 * checks widget state and the packets that sent() returns. teamManager takes the member panel
 * through several steps in order: stats, leave, the right-click menu and its rank submenu, the
 * tabs, the perks list and the add-member prompt. createTeam covers the name field's filtering and
 * length cap. teamInvite covers accept and decline, and shows swapDialogs choosing between the
 * team panel and the create dialog by the pending flag. Each test's asserts read the state its
 * earlier taps left, so reordering steps changes what later checks see.
 */
package app.team;

import static org.junit.Assert.*;

import app.graph.GameHarness;
import org.junit.Test;
import ui.widget.Widget;

public class TeamTest extends GameHarness {
    /**
     * Shared by row() and every test.
     */
    final TeamInviteController teams = game.teamController;

    /**
     * Rows are read by position, so row(1) is the row filled by setMemberRow(1, ...).
     */
    TeamPanel.MemberRow row(int i) {
        return (TeamPanel.MemberRow) teams.teamPanel.memberList.getChild(i);
    }

    @Test
    public void teamManager() {
        TeamPanel panel = teams.teamPanel;
        // The panel starts hidden, so the test enables it and fills it itself.
        assertFalse(panel.enabled);
        game.player.name = "me";
        panel.enabled = true;
        panel.resetMembers();
        panel.setMemberRow(0, "Me", 0, true);
        panel.setMemberRow(1, "Big Bob", 4, false);
        // The sixth stat, 6, is the value the stats view later shows as wilderness deaths.
        panel.setMemberStats(1, new int[] {1, 2, 3, 4, 5, 6});
        game.drawFrame();
        // Rank 4 on row 1 reads "Officer" once a frame has been drawn.
        assertEquals("Officer", row(1).rankLabel.text);
        assertEquals(0xff0000, row(1).nameLabel.textColor);

        // Button 1 is the plain tap. Tapping another member opens their stats and hides the tabs
        // and the leave button.
        tap(1, row(1));
        assertTrue(panel.statsPanel.enabled);
        assertFalse(panel.tabPanel.enabled);
        assertFalse(panel.leaveButton.enabled);
        assertEquals("Viewing stats of Big Bob", panel.statsHeader.text);
        assertEquals("Wilderness deaths: 6", panel.pkDeathsLabel.text);
        tap(1, panel.cancelButton);
        assertTrue(panel.tabPanel.enabled);
        // Row 5 was never filled, so tapping it selects no member.
        tap(1, row(5));
        assertNull(panel.selectedMember);
        // Only the player's own row makes Leave available, and tapping Leave sends team action 4
        // at once.
        tap(1, row(0));
        assertTrue(panel.leaveButton.enabled);
        tap(1, panel.leaveButton);
        assertEquals("199:[12][4]", sent());
        tap(1, panel.cancelButton);

        // Right click: Kick, and Promote > Officer through the submenu.
        tap(2, row(1));
        assertTrue(panel.popupMenu.enabled);
        // Close does not reach the panel while the popup is open; the tap only dismisses the
        // popup.
        tap(1, panel.closeButton);
        assertTrue("the open popup blocks the other buttons", panel.enabled);
        assertFalse("and closes as the pointer leaves it", panel.popupMenu.enabled);
        tap(2, row(1));
        tap(1, panel.popupMenu.getChild(0));
        // The space in the member's name becomes an underscore in the kick command.
        assertEquals("200:teamkick Big_Bob[10]", sent());
        tap(2, row(1));
        Widget promote = panel.popupMenu.getChild(2);
        // Hovering Promote, child 2, opens the rank list as child 1. The pointer is then moved
        // onto entry 4 before the tap, so it stays inside the menus, which close when the pointer
        // leaves them.
        game.touchMove(promote.getAbsoluteX() + 5, promote.getAbsoluteY() + promote.height / 2);
        ui.widget.MenuList ranks = (ui.widget.MenuList) panel.popupMenu.getChild(1);
        assertTrue(ranks.enabled);
        Widget officer = ranks.getChild(4);
        game.touchMove(officer.getAbsoluteX() + 5, officer.getAbsoluteY() + officer.height / 2);
        tap(1, officer);
        // Entry 4 promotes to rank 4, the rank that row 1 showed as "Officer".
        assertEquals("200:teampromote Big_Bob 4[10]", sent());

        // Tabs, skills and perks.
        tap(1, panel.tabPanel.getChild(2));
        assertTrue(panel.killsDeathsPanel.enabled);
        Widget farming = panel.skillsPanel.getChild(5), hint = panel.skillsPanel.getChild(6);
        assertTrue("the hint is below the last skill", hint.y >= farming.y + farming.height);
        assertFalse(panel.battlesPanel.enabled);
        // Perks are cleared first, so the list holds exactly the two perks added for skill 1, and
        // tapping skill child 1 views them.
        panel.clearPerks();
        panel.addPerk(1, "Double catch", 40);
        panel.addPerk(1, "Big net", 60);
        tap(1, panel.skillsPanel.getChild(1));
        assertTrue(panel.perksPanel.enabled);
        assertEquals("Viewing Fishing perks", panel.perksPanel.getChild(0).text);
        // Child 0 is the header, and the perk boxes follow in the order they were added, so the
        // first box shows level 40.
        assertEquals("Unlock Lvl: 40", panel.perksPanel.getChild(1).getChild(0).text);
        Widget first = panel.perksPanel.getChild(1), second = panel.perksPanel.getChild(2);
        assertTrue("perk boxes do not overlap", second.y >= first.y + first.height);
        tap(1, panel.perksBackButton);
        assertTrue(panel.skillsPanel.enabled);
        tap(1, panel.tabPanel.getChild(1));
        assertTrue(panel.battlesPanel.enabled);

        // Add member opens the prompt; the name typed goes out as team action 1.
        tap(1, panel.addMemberButton);
        assertEquals(5, game.inputType);
        // Worked example: "Sue Q" and two backspaces leave "Sue", then x gives "Suex", and the
        // newline submits it and resets inputType to 0.
        type("Sue Q\b\bx\n");
        assertEquals("199:[12][1]Suex[10]", sent());
        assertEquals(0, game.inputType);

        tap(1, panel.closeButton);
        assertFalse(panel.enabled);
    }

    @Test
    public void createTeam() {
        CreateTeamDialog dialog = teams.createDialog;
        dialog.enabled = true;
        // Worked example: the backtick is dropped, giving "RedTeam". Two backspaces leave "RedTe",
        // and the rest makes "RedTesX1234567890", which is cut to its first 12 characters,
        // "RedTesX12345".
        type("Red`Team\b\bsX1234567890");
        assertEquals("RedTesX12345", dialog.nameField.text);
        tap(1, dialog.createButton);
        assertEquals("199:[12][0]RedTesX12345[10]", sent());
        // Create empties the field, and a backspace on the empty field leaves it empty.
        assertEquals("", dialog.nameField.text);
        type("\b");
        assertEquals("", dialog.nameField.text);
        tap(1, dialog.closeButton);
        assertFalse(dialog.enabled);
    }

    @Test
    public void teamInvite() {
        // The message is built as "<inviter> has invited you to team <team>".
        teams.showInvite("Alice", "Reds");
        TeamInviteDialog invite = teams.inviteDialog;
        assertEquals("Alice has invited you to team Reds", invite.messageLabel.text);
        assertTrue(invite.enabled);
        tap(1, invite.acceptButton);
        assertFalse(invite.enabled);
        teams.showInvite("Alice", "Reds");
        tap(1, invite.declineButton);
        assertFalse(invite.enabled);
        // Accept and decline are recorded in that order as actions 2 and 3, joined by " | ".
        assertEquals("199:[12][2] | 199:[12][3]", sent());

        teams.createDialog.enabled = true;
        // With pending set, swapDialogs replaces the open create dialog with the team panel; with
        // it cleared, it does the reverse.
        teams.setPending(true);
        teams.swapDialogs();
        assertTrue(teams.teamPanel.enabled);
        assertFalse(teams.createDialog.enabled);
        teams.setPending(false);
        teams.swapDialogs();
        assertTrue(teams.createDialog.enabled);
        assertFalse(teams.teamPanel.enabled);
    }
}
