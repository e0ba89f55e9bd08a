/*
 * Builds a fixed-size team window: a ten-row member list, a tab area with PvP and Skilling views,
 * a stats view for one chosen member, and a right-click popup menu on member rows. Public setters
 * write counts, names, ranks, online state and perk lists into the widgets. Click handlers only
 * change selection state (selectedTab, selectedSkill, selectedMember), send commands or packets
 * through the context, or set its input fields. onUpdate turns that selection state into which
 * panels are enabled each time it runs, and fills the stats view from the chosen member's
 * battleStats. clearPerks has to run before addPerk or a skill click, because perks starts with no
 * lists.
 */
package app.team;

import app.graph.ClientContext;
import input.ClickHandler;
import ui.widget.WidgetFactory;
import ui.party.MenuAction;
import ui.widget.MenuList;
import ui.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamPanel extends Widget {

    /**
     * 0 shows battlesPanel and any other value shows killsDeathsPanel, as decided in onUpdate; the
     * PvP button sets 0 and the Skilling button sets 1.
     */
    public int selectedTab = 0;
    public Widget mainPanel;

    /**
     * Every click handler below checks enabled on this menu and returns false while it is open, so
     * no selection changes behind an open menu.
     */
    public MenuList popupMenu;

    public Widget tabPanel;
    public Widget memberList;
    /**
     * These final fields are each assigned exactly once, inside the constructor.
     */
    public final Widget battlesPanel;
    public final Widget killsDeathsPanel;
    public Widget closeButton;
    public Widget totalBattlesLabel;
    public Widget tabBattlesWonLabel;
    public Widget tabBattlesLostLabel;
    /**
     * The constructor also declares local variables named killsLabel and deathsLabel, so it writes
     * these two fields through this.
     */
    public final Widget killsLabel;
    public final Widget deathsLabel;
    public Widget statsPanel;
    public Widget statsHeader;
    public Widget battlesWonLabel;
    public Widget battlesLostLabel;
    public Widget battleKillsLabel;
    public Widget battleDeathsLabel;
    public Widget pkKillsLabel;
    public Widget pkDeathsLabel;

    public Widget headerRow;
    public Widget titlePanel;
    public Widget cancelButton;
    public Widget tabTitle;
    public Widget leaveButton;
    public Widget addMemberButton;

    /**
     * Null shows tabPanel, and non-null shows statsPanel filled from this row. A left click on a
     * non-empty row sets it, and Cancel clears it.
     */
    public MemberRow selectedMember;

    public TeamPanel(ClientContext context)
    {
        super(context);

        setColors(0x989898, 0x989898, 160);
        setBorderColors(0, 0);

        width = 340;
        height = 254;

        center();

        // input is swallowed while the popup menu is open
        touchListener = new ClickHandler(1) {

            @Override
            public boolean onTouchUp(int button, int mouseX, int mouseY) {
                return !popupMenu.enabled;
            }

            @Override
            public boolean onTouchDown(int button, int mouseX, int mouseY) {
                return !popupMenu.enabled;
            }

            @Override
            public boolean onTouchMove(int mouseX, int mouseY, int button) {
                return !popupMenu.enabled;
            }
        };

        titlePanel = new Widget(context);
        titlePanel.text = "Team Manager";
        titlePanel.centerText = true;
        titlePanel.textColor = 0xffffff;
        titlePanel.pressedTextColor = 0xffffff;
        titlePanel.fontSize = 1;
        titlePanel.setColors(0xc90b1d, 0xc90b1d, 255);
        titlePanel.x = 1;
        titlePanel.y = 1;
        titlePanel.width = 340;
        titlePanel.height = 20;
        addChild(titlePanel);

        mainPanel = new Widget(context);
        mainPanel.setBorderColors(0, 0);
        mainPanel.setColors(0, 0, 100);
        mainPanel.x = 5;
        mainPanel.y = 25;
        mainPanel.width = 330;
        mainPanel.height = 225;
        addChild(mainPanel);

        memberList = new Widget(context);
        memberList.setColors(0xffffff, 0xffffff, 126);
        memberList.setBorderColors(0, 0);
        // Ten rows of height 18 stack to 10 * 18 = 180, exactly this height.
        memberList.width = 200;
        memberList.height = 180;
        memberList.x = 130;
        memberList.y = 15;

        // Each row starts where the previous one ended: y = 0, 18, 36 … 162.
        int memberY = 0;
        for(int i = 0; i < MAX_TEAM_SIZE; i++)
        {
            MemberRow memberRow = new MemberRow(memberList);
            memberRow.x = 0;
            memberRow.y = memberY;
            // These texts stay until setMemberRow or resetMembers overwrites them. Both find rows
            // by child index, which matches the loop index here.
            memberRow.nameLabel.text = "TeamMember" + i;
            memberRow.rankLabel.text = RANKS[1];
            memberY += memberRow.height;
            memberList.addChild(memberRow);
        }

        headerRow = WidgetFactory.create(mainPanel, memberList, context);
        headerRow.text = "Username            |             Rank";
        headerRow.centerText = true;
        headerRow.setColors(0, 0, 125);
        headerRow.textColor = 0x0FFFFFFF;
        headerRow.pressedTextColor = 0x0FFFFFFF;
        headerRow.fontSize = 0;
        // The header is as wide as the 200-pixel list and sits at the list's x of 130, 15 pixels
        // tall, directly above the list at y 15.
        headerRow.width = memberList.width;
        headerRow.height = 15;
        headerRow.setBorderColors(0, 0);
        headerRow.x = 130;
        headerRow.y = 0;

        statsPanel = WidgetFactory.create(mainPanel, headerRow, context);
        statsPanel.x = 4;
        statsPanel.y = 5;
        statsPanel.width = 123;
        statsPanel.height = 190;
        statsPanel.setBorderColors(0, 0);
        statsPanel.setColors(0, 0, 100);
        mainPanel.addChild(statsPanel);

        statsHeader = createLabel("Stats for: ");
        statsHeader.x = 0;
        statsHeader.y = 1;
        statsHeader.width = statsPanel.width;
        statsHeader.height = 15;
        statsPanel.addChild(statsHeader);

        // The stats labels come in pairs 16 apart (30/46, 70/86, 110/126) with 24 between pairs.
        // onUpdate overwrites each text whenever a member is selected.
        battlesWonLabel = createLabel("Battles won: 100");
        battlesWonLabel.x = 0;
        battlesWonLabel.y = 30;
        battlesWonLabel.width = statsPanel.width;
        battlesWonLabel.height = 15;
        statsPanel.addChild(battlesWonLabel);

        battlesLostLabel = createLabel("Battles lost: 100");
        battlesLostLabel.x = 0;
        battlesLostLabel.y = 46;
        battlesLostLabel.width = statsPanel.width;
        battlesLostLabel.height = 15;
        statsPanel.addChild(battlesLostLabel);

        battleKillsLabel = createLabel("Battle kills: 100");
        battleKillsLabel.x = 0;
        battleKillsLabel.y = 70;
        battleKillsLabel.width = statsPanel.width;
        battleKillsLabel.height = 15;
        statsPanel.addChild(battleKillsLabel);

        battleDeathsLabel = createLabel("Battle deaths: 100");
        battleDeathsLabel.x = 0;
        battleDeathsLabel.y = 86;
        battleDeathsLabel.width = statsPanel.width;
        battleDeathsLabel.height = 15;
        statsPanel.addChild(battleDeathsLabel);

        pkKillsLabel = createLabel("PK Kills: 100");
        pkKillsLabel.x = 0;
        pkKillsLabel.y = 110;
        pkKillsLabel.width = statsPanel.width;
        pkKillsLabel.height = 15;
        statsPanel.addChild(pkKillsLabel);

        pkDeathsLabel = createLabel("PK Deaths: 100");
        pkDeathsLabel.x = 0;
        pkDeathsLabel.y = 126;
        pkDeathsLabel.width = statsPanel.width;
        pkDeathsLabel.height = 15;

        cancelButton = WidgetFactory.create(statsPanel, pkDeathsLabel, context);
        cancelButton.width = 75;
        cancelButton.height = 15;
        cancelButton.text = "Cancel";
        cancelButton.fontSize = 0;
        cancelButton.centerText = true;
        cancelButton.textColor = 0xffffff;
        cancelButton.pressedTextColor = 0x989898;
        cancelButton.setColors(0, 0, 125);
        cancelButton.setBorderColors(0, 0);

        // Clearing selectedMember makes the next onUpdate hide statsPanel and show tabPanel again.
        cancelButton.touchListener = new ClickHandler(1) {

            @Override
            public boolean onTouchDown(int button, int mouseX, int mouseY) {
                // The button is checked before the menu here, so a press with any other button
                // returns true even while the popup is open.
                if(button == 1)
                {
                    if(popupMenu.enabled)
                    {
                        return false;
                    }
                    selectedMember = null;
                }
                return true;
            }
        };
        cancelButton.x = 25;
        cancelButton.y = 165;

        Widget inviteNotice = WidgetFactory.create(statsPanel, cancelButton, context);
        inviteNotice.text = "To invite players, add them to your ";
        inviteNotice.fontSize = 0;
        inviteNotice.centerText = true;
        inviteNotice.textColor = 0xffffff;
        inviteNotice.pressedTextColor = 0xffffff;
        inviteNotice.width = 210;
        inviteNotice.height = 15;
        inviteNotice.x = 130;
        inviteNotice.y = 195;

        inviteNotice = WidgetFactory.create(mainPanel, inviteNotice, context);
        inviteNotice.text = "friend list and right click their name";
        inviteNotice.fontSize = 0;
        inviteNotice.centerText = true;
        inviteNotice.x = 130;
        inviteNotice.y = 205;
        inviteNotice.width = 210;
        inviteNotice.height = 15;
        inviteNotice.textColor = 0xffffff;
        inviteNotice.pressedTextColor = 0xffffff;
        mainPanel.addChild(inviteNotice);

        closeButton = new Widget(this.context);
        closeButton.centerText = true;
        closeButton.fontSize = 1;
        closeButton.textColor = 0xffffff;
        closeButton.pressedTextColor = 0xffffff;
        closeButton.setColors(0xc90b1d, 0xff0000, 125);
        closeButton.text = "Close";
        closeButton.fontSize = 0;
        closeButton.width = 55;
        closeButton.height = 20;
        // 340 - 55 = 285 puts the button flush with the panel's right edge.
        closeButton.x = width - closeButton.width;
        closeButton.y = 1;
        closeButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int button, int mouseX, int mouseY) {
                if(button == 1)
                {
                    if(popupMenu.enabled)
                    {
                        return false;
                    }
                    // The panel is only disabled, not removed, so all its state survives until it
                    // is enabled again.
                    TeamPanel.this.enabled = false;
                }
                return true;
            }
        };
        addChild(closeButton);

        tabPanel = new Widget(context);
        tabPanel.x = 4;
        tabPanel.y = 5;
        tabPanel.width = 123;
        tabPanel.height = 190;
        tabPanel.setBorderColors(0, 0);
        tabPanel.setColors(0, 0, 100);
        mainPanel.addChild(tabPanel);

        // Unlike its siblings, this one is built with the panel itself as argument. Its text comes
        // only from setTabTitle.
        tabTitle = new Widget(this);
        tabTitle.textColor = 0xf9a12d;
        tabTitle.pressedTextColor = 0xf9a12d;
        tabTitle.fontSize = 4;
        tabTitle.x = 0;
        tabTitle.y = 10;
        tabTitle.width = tabPanel.width;
        tabTitle.height = 20;
        tabTitle.centerText = true;

        Widget PvpButton = WidgetFactory.create(tabPanel, tabTitle, context);
        PvpButton.x = 0;
        PvpButton.y = 30;
        PvpButton.text = "PvP";
        // Integer halves of 123 give 61 each, so Skilling starts at x 61 and the pair covers 122
        // pixels.
        PvpButton.width = tabPanel.width / 2;
        PvpButton.height = 15;
        PvpButton.fontSize = 0;
        PvpButton.centerText = true;
        PvpButton.textColor = 0xffffff;
        PvpButton.pressedTextColor = 0x989898;
        PvpButton.setColors(0, 0, 125);
        PvpButton.setBorderColors(0, 0);
        PvpButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int button, int mouseX, int mouseY) {
                if(popupMenu.enabled)
                {
                    return false;
                }
                if(button == 1)
                {
                    // Only the field changes here; the panel swap happens in the next onUpdate.
                    selectedTab = 0;
                }
                return true;
            }
        };

        Widget skillingButton = WidgetFactory.create(tabPanel, PvpButton, context);
        skillingButton.text = "Skilling";
        skillingButton.x = tabPanel.width / 2;
        skillingButton.y = 30;
        skillingButton.width = tabPanel.width / 2;
        skillingButton.height = 15;
        skillingButton.fontSize = 0;
        skillingButton.centerText = true;
        skillingButton.textColor = 0xffffff;
        skillingButton.pressedTextColor = 0x989898;
        skillingButton.setColors(0, 0, 125);
        skillingButton.setBorderColors(0, 0);
        skillingButton.touchListener = new ClickHandler(1) {

            @Override
            public boolean onTouchDown(int button, int mouseX, int mouseY) {
                if(popupMenu.enabled)
                {
                    return false;
                }

                if(button == 1)
                {
                    selectedTab = 1;
                }
                return true;
            }
        };


        battlesPanel = WidgetFactory.create(tabPanel, skillingButton, context);
        battlesPanel.width = tabPanel.width;
        battlesPanel.height = 100;
        battlesPanel.x = 0;
        battlesPanel.y = 50;
        tabPanel.addChild(battlesPanel);

        // The battle labels sit 17 apart: y = 0, 17, 34, 51, 68, 85, 102, each 15 tall with a
        // 2-pixel gap.
        totalBattlesLabel = createLabel("Total battles: ");
        totalBattlesLabel.x = 0;
        totalBattlesLabel.y = 0;
        totalBattlesLabel.width = tabPanel.width;
        totalBattlesLabel.height = 15;
        battlesPanel.addChild(totalBattlesLabel);

        tabBattlesWonLabel = createLabel("Battles won: ");
        tabBattlesWonLabel.x = 0;
        tabBattlesWonLabel.y = 17;
        tabBattlesWonLabel.width = tabPanel.width;
        tabBattlesWonLabel.height = 15;
        battlesPanel.addChild(tabBattlesWonLabel);

        tabBattlesLostLabel = createLabel("Battles lost: ");
        tabBattlesLostLabel.x = 0;
        tabBattlesLostLabel.y = 34;
        tabBattlesLostLabel.width = tabPanel.width;
        tabBattlesLostLabel.height = 15;
        battlesPanel.addChild(tabBattlesLostLabel);

        // This local and the deathsLabel local below shadow the fields of the same name. They keep
        // fixed text that no setter changes.
        Widget killsLabel = createLabel("Kills in battle: ");
        killsLabel.x = 0;
        killsLabel.y = 51;
        killsLabel.width = tabPanel.width;
        killsLabel.height = 15;
        battlesPanel.addChild(killsLabel);

        Widget deathsLabel = createLabel("Deaths in battle: ");
        deathsLabel.x = 0;
        deathsLabel.y = 68;
        deathsLabel.width = tabPanel.width;
        deathsLabel.height = 15;
        battlesPanel.addChild(deathsLabel);

        this.killsLabel = createLabel("Kills: ");
        this.killsLabel.x = 0;
        this.killsLabel.y = 85;
        this.killsLabel.width = tabPanel.width;
        this.killsLabel.height = 15;
        battlesPanel.addChild(this.killsLabel);

        // The text stays "Deaths: 100" until setWildernessDeaths rewrites it.
        this.deathsLabel = createLabel("Deaths: 100");
        this.deathsLabel.x = 0;
        this.deathsLabel.y = 102;
        this.deathsLabel.width = tabPanel.width;
        this.deathsLabel.height = 15;

        killsDeathsPanel = WidgetFactory.create(battlesPanel, this.deathsLabel, context);
        killsDeathsPanel.width = tabPanel.width;
        killsDeathsPanel.height = 100;
        killsDeathsPanel.x = 0;
        killsDeathsPanel.y = 50;

        // The skill handlers read perksPanel and perksBackButton only when clicked, after the
        // constructor has assigned them further down.
        skillsPanel = new Widget(context);
        skillsPanel.width = killsDeathsPanel.width;
        skillsPanel.height = 100;
        int skillY = 0;
        // One label per skillNames entry. With six names they land at y 0, 17 … 85, and child
        // index equals skill index, which setSkillLevels relies on.
        for(int i = 0; i < skillNames.length; i++)
        {
            Widget skillLabel = new Widget(this.context);
            skillLabel.x = 0;
            skillLabel.y = skillY;
            skillLabel.width = killsDeathsPanel.width;
            skillLabel.height = 15;
            skillLabel.textColor = 0xffffff;
            skillLabel.pressedTextColor = 0xffffff;
            skillLabel.centerText = true;
            skillLabel.setColors(0x505c6a, 0xff00000, 128);
            skillLabel.text = skillNames[i] + ": ";
            // The loop variable changes each pass, so each handler keeps its own final copy of the
            // index.
            final int index = i;
            skillLabel.touchListener = new ClickHandler(1) {
                @Override
                public boolean onTouchDown(int mouseButton, int mouseX, int mouseY) {
                    if(mouseButton == 1)
                    {
                        // Any value above -1 makes onUpdate hide skillsPanel and show perksPanel.
                        selectedSkill = index;
                        // The perk view is rebuilt from scratch on every click, so widgets and the
                        // back button from an earlier skill are dropped.
                        perksPanel.children.clear();

                        Widget skillPerks = new Widget(TeamPanel.this.context);
                        skillPerks.x = 0;
                        skillPerks.y = 0;
                        skillPerks.width = perksPanel.width;
                        skillPerks.height = 15;
                        skillPerks.text = "Viewing " + skillNames[selectedSkill] + " perks";
                        skillPerks.textColor = 0xffffff;
                        skillPerks.pressedTextColor = 0xffffff;
                        skillPerks.centerText = true;
                        perksPanel.addChild(skillPerks);

                        // Perks start below the 15-pixel heading. Each is 30 tall plus a 2-pixel
                        // gap, giving y = 20, 52, 84.
                        int y = 20;
                        // perks must already hold a list for this index, as clearPerks puts in;
                        // otherwise get returns null and the loop throws.
                        for(Option perk : perks.get(selectedSkill))
                        {
                            Widget perkWidget = new Widget(TeamPanel.this.context);
                            perkWidget.x = 0;
                            perkWidget.y = y;
                            perkWidget.width = perksPanel.width;
                            perkWidget.height = 30;
                            perkWidget.textColor = 0xffffff;
                            perkWidget.pressedTextColor = 0xffffff;
                            perkWidget.centerText = true;
                            perkWidget.setColors(0x505c6a, 0x505c6a, 128);
                            perkWidget.text = perk.label;

                            // y 15 is relative to perkWidget, so the unlock level fills the lower
                            // half of the 30-pixel entry.
                            Widget perkLvl = new Widget(TeamPanel.this.context);
                            perkLvl.x = 0;
                            perkLvl.y = 15;
                            perkLvl.width = perksPanel.width;
                            perkLvl.height = 15;
                            perkLvl.text = "Unlock Lvl: " + perk.value;
                            perkLvl.textColor = 0xffffff;
                            perkLvl.pressedTextColor = 0xffffff;
                            perkLvl.centerText = true;
                            perkWidget.addChild(perkLvl);
                            perksPanel.addChild(perkWidget);
                            y += perkWidget.height + 2;
                        }

                        // A new button is made on each click, and the field holds the latest one.
                        perksBackButton = new Widget(TeamPanel.this.context);
                        perksBackButton.width = 75;
                        perksBackButton.height = 15;
                        perksBackButton.x = 25;
                        perksBackButton.y = 100;
                        perksBackButton.text = "Back";
                        perksBackButton.fontSize = 0;
                        perksBackButton.centerText = true;
                        perksBackButton.textColor = 0xffffff;
                        perksBackButton.pressedTextColor = 0x989898;
                        perksBackButton.setColors(0, 0, 125);
                        perksBackButton.setBorderColors(0, 0);
                        perksBackButton.touchListener = new BackListener(TeamPanel.this);
                        perksPanel.addChild(perksBackButton);
                    }
                    return true;
                }
            };
            skillsPanel.addChild(skillLabel);
            skillY += 17;
        }

        // With six skills, skillY has reached 6 * 17 = 102 when the loop ends.
        Widget skillClickLabel = new Widget(context);
        skillClickLabel.x = 0;
        // Below the last skill.
        skillClickLabel.y = skillY;
        skillClickLabel.width = killsDeathsPanel.width;
        skillClickLabel.height = 15;
        skillClickLabel.text = "Click on skill to view perks";
        skillClickLabel.textColor = 0xffffff;
        skillClickLabel.pressedTextColor = 0xffffff;
        skillClickLabel.centerText = true;
        skillsPanel.addChild(skillClickLabel);

        // It matches skillsPanel's 100-pixel height, and onUpdate shows only one of the two at a
        // time.
        perksPanel = WidgetFactory.create(killsDeathsPanel, skillsPanel, context);
        perksPanel.width = killsDeathsPanel.width;
        perksPanel.height = 100;
        killsDeathsPanel.addChild(perksPanel);

        leaveButton = WidgetFactory.create(tabPanel, killsDeathsPanel, context);
        leaveButton.width = 75;
        leaveButton.height = 15;
        leaveButton.x = 25;
        leaveButton.y = 145;
        leaveButton.text = "Leave";
        leaveButton.fontSize = 0;
        leaveButton.centerText = true;
        leaveButton.textColor = 0xffffff;
        leaveButton.pressedTextColor = 0x989898;
        leaveButton.setColors(0, 0, 125);
        leaveButton.setBorderColors(0, 0);
        leaveButton.touchListener = new ClickHandler(1) {

            @Override
            public boolean onTouchDown(int button, int mouseX, int mouseY) {
                if(popupMenu.enabled)
                {
                    return false;
                }

                if(button == 1)
                {
                    // The packet is started, given two byte values, then sent; this order is
                    // needed because sendPacket ends what beginPacket opened.
                    TeamPanel.this.context.packetOut.beginPacket(199);
                    TeamPanel.this.context.packetOut.writeByte(12);
                    TeamPanel.this.context.packetOut.writeByte(4);
                    TeamPanel.this.context.packetOut.sendPacket();
                }

                return true;
            }
        };

        addMemberButton = WidgetFactory.create(statsPanel, leaveButton, context);
        addMemberButton.width = 75;
        addMemberButton.height = 15;
        addMemberButton.x = 25;
        addMemberButton.y = 172;
        addMemberButton.text = "Add member";
        addMemberButton.fontSize = 0;
        addMemberButton.centerText = true;
        addMemberButton.textColor = 0xffffff;
        addMemberButton.pressedTextColor = 0x989898;
        addMemberButton.setColors(0, 0, 125);
        addMemberButton.setBorderColors(0, 0);
        addMemberButton.touchListener = new ClickHandler(1) {

            @Override
            public boolean onTouchDown(int button, int mouseX, int mouseY) {
                if(popupMenu.enabled)
                {
                    return false;
                }

                if(button == 1)
                {
                    ClientContext client = TeamPanel.this.context;
                    // Only the context's input mode and its two text fields change here; nothing
                    // is sent from this handler.
                    client.inputType = 5;
                    client.inputText = "";
                    client.inputValue = "";
                }

                return true;
            }
        };
        tabPanel.addChild(addMemberButton);

        // The handlers above dereference popupMenu only when they run, so it just has to exist
        // before input arrives. It is added as the last child, closed until a right click opens it.
        popupMenu = new MenuList(this);
        popupMenu.enabled = false;
        addChild(popupMenu);
    }

    /**
     * This writes the tab's battle label, not the stats-view label, which onUpdate fills from
     * battleStats instead.
     */
    public void setBattlesLost(int battlesLost) {
        this.tabBattlesLostLabel.text = "Battles lost: " + battlesLost;
    }

    public void setBattlesWon(int battlesWon) {
        this.tabBattlesWonLabel.text = "Battles won: " + battlesWon;
    }

    /**
     * This targets the field label at y 102 and replaces its whole text, prefix included.
     */
    public void setWildernessDeaths(int wildernessDeaths) {
        this.deathsLabel.text = "Wilderness Deaths: " + wildernessDeaths;
    }

    /**
     * A non-static inner class, so its handlers reach the enclosing panel's popupMenu, context and
     * RANKS directly.
     */
    public class MemberRow extends Widget
    {
        public Widget nameLabel;
        public Widget rankLabel;
        /**
         * Six counters in the order onUpdate reads them: battles won, battles lost, battle kills,
         * battle deaths, wilderness kills, wilderness deaths. All are zero until setMemberStats
         * replaces the array.
         */
        public int[] battleStats;

        public MemberRow(Widget parent)
        {
            super(parent);

            battleStats = new int[6];

            // The width is taken from the parent, 200 for memberList; 18 is the step the
            // constructor uses to stack rows.
            width = parent.width;
            height = 18;
            setColors(0, 0xff00000, 125);
            touchListener = new ClickHandler(1) {
                @Override
                public boolean onTouchDown(int button, int mouseX, int mouseY) {
                    // Rows set to "<Empty>" by resetMembers ignore every button and report the
                    // click as unhandled.
                    if(nameLabel.text.equals("<Empty>"))
                    {
                        return false;
                    }

                    TeamPanel teamPanel = getPanel();
                    if(teamPanel.popupMenu.enabled)
                    {
                        return false;
                    }
                    if(button == 1)
                    {
                        teamPanel.selectedMember = MemberRow.this;
                    }
                    else if(button == 2)
                    {
                        // reset drops entries from the previous right click before Kick and
                        // Promote are added again.
                        teamPanel.popupMenu.reset();
                        teamPanel.popupMenu.addItem("Kick", new MenuAction() {
                            @Override
                            public void run() {
                                // The name is read when the action runs, not when the menu is
                                // built, and spaces become underscores: "Team Member" sends
                                // "teamkick Team_Member".
                                context.sendCommand("teamkick " + nameLabel.text.replaceAll(" ", "_"));
                            }
                        });

                        // One entry per rank, each sending its index; choosing Veteran sends
                        // "teampromote <name> 3".
                        MenuList promoteMenu = new MenuList(popupMenu);
                        for(int i = 0; i < RANKS.length; i++)
                        {
                            final int rankIndex = i;
                            promoteMenu.addItem(RANKS[i], new MenuAction() {
                                @Override
                                public void run() {
                                    context.sendCommand("teampromote " + nameLabel.text.replaceAll(" ", "_") + " " + rankIndex);
                                }
                            });
                        }

                        popupMenu.addSubmenu("Promote >", promoteMenu);
                        // The click is turned into panel-relative coordinates and shifted 25 left
                        // and 10 up. A panel at (100, 50) clicked at (300, 200) gives (175, 140).
                        popupMenu.resize(mouseX - teamPanel.getAbsoluteX() - 25, mouseY - teamPanel.getAbsoluteY() - 10);
                    }
                    return true;
                }
            };

            // The name takes x 5 to 105, and the rank label sits at 200 - 60 = 140, flush with the
            // row's right edge.
            nameLabel = new Widget(parent);
            nameLabel.text = "Username";
            nameLabel.fontSize = 0;
            nameLabel.textColor = 0xffffff;
            nameLabel.pressedTextColor = 0xffffff;
            nameLabel.x = 5;
            nameLabel.y = 0;
            nameLabel.width = 100;
            nameLabel.height = 18;
            addChild(nameLabel);

            rankLabel = new Widget(parent);
            rankLabel.text = RANKS[0];
            rankLabel.width = 60;
            rankLabel.height = 18;
            rankLabel.x = parent.width - 60;
            rankLabel.y = 0;
            addChild(rankLabel);
        }

        /**
         * Returns the enclosing panel, the same object the handler could reach through
         * TeamPanel.this.
         */
        final TeamPanel getPanel()
        {
            return TeamPanel.this;
        }
    }

    /**
     * The five constants index skillsPanel's children 0 to 4. Farming, child 5, keeps its text,
     * and the hint label after it is never touched.
     */
    public void setSkillLevels(int woodcuttingLvl, int fishingLvl, int miningLvl, int thievingLvl, int agilityLvl) {
        skillsPanel.children.get(WOODCUTTING).text = "Woodcut: " + woodcuttingLvl;
        skillsPanel.children.get(FISHING).text = "Fishing: " + fishingLvl;
        skillsPanel.children.get(MINING).text = "Mining: " + miningLvl;
        skillsPanel.children.get(THIEVING).text = "Thieving: " + thievingLvl;
        skillsPanel.children.get(AGILITY).text = "Agility: " + agilityLvl;
    }

    /**
     * These are assigned in the constructor despite being declared here. perksBackButton stays
     * null until the first skill click.
     */
    public final Widget perksPanel;
    public Widget perksBackButton;
    public final Widget skillsPanel;

    public void setWildernessKills(int wildernessKills) {
        this.killsLabel.text = "Wilderness Kills: " + wildernessKills;
    }

    public void setTabTitle(String title)
    {
        tabTitle.text = title;
    }

    /**
     * row must be 0 to 9 and rank 0 to 4. Online names turn green, offline red, and the pressed
     * colour is matched so pressing does not change it.
     */
    public void setMemberRow(int row, String name, int rank, boolean online) {
        MemberRow memberRow = (MemberRow)memberList.children.get(row);
        memberRow.nameLabel.text = name;
        memberRow.nameLabel.textColor = online ? 0x00ff00 : 0xff0000;
        memberRow.nameLabel.pressedTextColor = memberRow.nameLabel.textColor;
        memberRow.rankLabel.text = RANKS[rank];
    }

    /**
     * The caller's array is stored as is, so later changes to it show up in the stats view.
     * onUpdate reads indices 0 to 5, so it needs at least six entries.
     */
    public void setMemberStats(int row, int[] stats) {
        MemberRow memberRow = (MemberRow)memberList.children.get(row);
        memberRow.battleStats = stats;
    }

    public void setTotalBattles(int totalBattles) {
        totalBattlesLabel.text = "Total battles: " + totalBattles;
    }

    @Override
    public void onUpdate() {
        // -1 means no skill is chosen, which is the starting value.
        if(selectedSkill > -1) {
            skillsPanel.enabled = false;
            perksPanel.enabled = true;
        }
        else {
            skillsPanel.enabled = true;
            perksPanel.enabled = false;
        }

        if(selectedTab == 0)
        {
            battlesPanel.enabled = true;
            killsDeathsPanel.enabled = false;
        }
        else
        {
            battlesPanel.enabled = false;
            killsDeathsPanel.enabled = true;
        }

        if(selectedMember != null)
        {
            // the leave button is only offered on the player's own entry
            if(selectedMember.nameLabel.text.equalsIgnoreCase(context.player.name))
            {
                leaveButton.enabled = true;
            }
            else
            {
                leaveButton.enabled = false;
            }
            // tabPanel and statsPanel share the same position and 123 by 190 size, so exactly one
            // of them is enabled at a time.
            tabPanel.enabled = false;
            statsPanel.enabled = true;
            statsHeader.text = "Viewing stats of " + selectedMember.nameLabel.text;

            // The labels are rewritten on every update, so a new array from setMemberStats appears
            // without reselecting the row.
            battlesWonLabel.text = "Battles won: " + selectedMember.battleStats[0];
            battlesLostLabel.text = "Battles lost: " + selectedMember.battleStats[1];
            battleKillsLabel.text = "Battle kills: " + selectedMember.battleStats[2];
            battleDeathsLabel.text = "Battle deaths: " + selectedMember.battleStats[3];
            pkKillsLabel.text = "Wilderness kills: " + selectedMember.battleStats[4];
            pkDeathsLabel.text = "Wilderness deaths: " + selectedMember.battleStats[5];
        }
        else
        {
            statsPanel.enabled = false;
            tabPanel.enabled = true;
        }
    }

    /**
     * The label is only styled and given text. The caller sets position and size and adds it to a
     * parent.
     */
    public final Widget createLabel(String text)
    {
        Widget label = new Widget(context);
        label.fontSize = 0;
        label.setColors(0x505c6a, 0x505c6a, 128);
        label.centerText = true;
        label.text = text;
        label.textColor = 0xffffff;
        label.pressedTextColor = 0xffffff;
        return label;
    }

    /**
     * Both the row-building loop and resetMembers use this count.
     */
    private static final int MAX_TEAM_SIZE = 10;
    /**
     * These indices follow skillNames order and the order of skillsPanel's children.
     */
    public static final int WOODCUTTING = 0;
    public static final int FISHING = 1;
    public static final int MINING = 2;
    public static final int THIEVING = 3;
    public static final int AGILITY = 4;
    /**
     * A rank's index is what setMemberRow looks up and what the Promote submenu sends.
     */
    public static final String[] RANKS = {"Leader", "Initiate", "Regular", "Veteran", "Officer"};

    /**
     * Instance field initializers run before the constructor body, so this array is ready for the
     * skill loop although it is declared down here.
     */
    public String[] skillNames = new String[]{"Woodcut", "Fishing", "Mining", "Thieving", "Agility", "Farming"};
    /**
     * Empty until clearPerks adds one list per skill index.
     */
    public HashMap<Integer, ArrayList<Option>> perks = new HashMap<>();
    public int selectedSkill = -1;

    /**
     * Old lists are discarded and keys 0 to 5 each get a new empty list, so later get calls for
     * those skills return a list.
     */
    public void clearPerks() {
        perks.clear();
        for(int i = 0; i < skillNames.length; i++)
        {
            perks.put(i, new ArrayList<Option>());
        }
    }

    /**
     * Rank 1 shows Initiate, offline turns each name red, and the "<Empty>" name makes the rows
     * ignore clicks.
     */
    public void resetMembers() {
        for(int i = 0; i < MAX_TEAM_SIZE; i++)
        {
            setMemberRow(i, "<Empty>", 1, false);
        }
    }

    /**
     * Perks show in the order they are added. skillId must be a key that clearPerks created.
     */
    public void addPerk(int skillId, String label, int value) {
        Option option = new Option(label, value);
        perks.get(skillId).add(option);
    }
}
