/*
 * Tests the account security list and the two-factor panel by tapping the screen coordinates of
 * their buttons and comparing the packets sent. Each packet string from sent() begins with opcode
 * 199 and is followed by the payload bytes.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.graph.GameHarness;
import ui.widget.Widget;

public class SecurityPanelsTest extends GameHarness {

	@Test
	public void accountSecurityShowsEightEntriesFromTheScrollPosition() {
		AccountSecurityPanel panel = game.accountSecurityPanel;
		// Ten entries for a list that shows eight rows at a time.
		for (int i = 0; i < 10; i++) {
			panel.addEntry(1000 + i, "10.0.0." + i, "2024-01-0" + i);
		}
		open(panel);
		int shown = 0;
		for (Widget row : panel.entries.children) {
			shown += row.enabled ? 1 : 0;
		}
		assertEquals(8, shown);
		// Rows are 30 pixels apart, so the eighth row, index 7, sits at y 210.
		assertEquals(210, panel.entries.getChild(7).y);
		assertFalse(panel.entries.getChild(8).enabled);

		// three taps on one spot of the scroll bar's lower half, between two Remove buttons, scroll
		// three rows
		int id = panel.listIndex;
		for (int i = 0; i < 3; i++) {
			// A point six pixels in from the list's right edge and 26 up from its bottom is on the
			// scroll bar's lower half, and each tap there scrolls one row down.
			tap(panel.list.x[id] + panel.list.width[id] - 6, panel.list.y[id] + panel.list.height[id] - 26);
		}
		assertEquals(3, panel.list.scrollPositions[id]);
		// After scrolling by 3, rows 3 to 9 show, row 2 is hidden and row 3 moves to the top at y
		// 0.
		assertFalse(panel.entries.getChild(2).enabled);
		assertTrue(panel.entries.getChild(9).enabled);
		assertEquals(0, panel.entries.getChild(3).y);
		tap(360, 108); // Remove Access on the first row shown
		// The trailing [0][0][3][235] is 1003 as a four-byte big-endian int (3 * 256 + 235), the
		// entry in the first row shown.
		assertEquals("199:[19][4][0][0][3][235]", sent());

		// Clearing removes the rows themselves, not just hides them.
		panel.clearEntries();
		game.drawFrame();
		assertEquals(0, panel.entries.children.size());
		tap(380, 68);
		assertFalse(panel.enabled);
	}

	@Test
	public void twoFactorVerifiesAndTogglesByAccountState() {
		TwoFactorPanel panel = game.twoFactorPanel;
		open(panel);
		// Not verified and two-factor off: only the unverified sub-panel is shown.
		panel.setAccountState(false, false, "me@mail.example");
		game.drawFrame();
		assertTrue(panel.unverifiedPanel.enabled);
		assertFalse(panel.verifiedPanel.enabled);
		tap(180, 247); // Send Verification
		assertEquals("199:[19][1]", sent());
		// Verify with an empty code sends nothing, and a key typed before the code field is tapped
		// is not taken.
		tap(350, 238); // Verify with no code
		type("Q");
		assertEquals("*", panel.codeField.text);
		tap(350, 213); // the code field
		type("AB12");
		assertEquals("AB12*", panel.codeField.text);
		tap(350, 238);
		// The code is sent as text ended by byte 10, a newline.
		assertEquals("199:[19][0]AB12[10]", sent());

		panel.setAccountState(true, false, "me@mail.example");
		game.drawFrame();
		assertTrue(panel.verifiedPanel.enabled);
		assertEquals("Enable Two Factor Authentication", panel.enableButton.text);
		// A whitelist tap while two-factor is off sends nothing; only the following enable tap
		// sends [19][2].
		tap(250, 150); // whitelist, while two-factor is off
		tap(250, 240);
		assertEquals("199:[19][2]", sent());
		panel.setAccountState(true, true, "me@mail.example");
		game.drawFrame();
		assertEquals("Disable Two Factor Authentication", panel.enableButton.text);
		// With two-factor on, the toggle still sends [19][2], and the whitelist tap now sends
		// [19][3].
		tap(200, 245);
		tap(250, 150);
		assertEquals("199:[19][2] | 199:[19][3]", sent());
		tap(380, 88);
		assertFalse(panel.enabled);
	}
}
