/*
 * Builds and drives a fixed-size panel that lists events, lets the user pick one, and shows either
 * a queue view or a leave view in the same spot. addEvent appends to the events list and to the
 * eventRows widgets together, so an index means the same entry in both; SelectEventListener,
 * setQueueState and updateQueueCounts all rely on that. setQueueState, updateQueueCounts and
 * updatePointsText change labels and indexes. onUpdate redraws row highlights and the queue timer
 * from that state. Only one of queuePanel and leavePanel is enabled at a time; setQueueState and
 * reset switch between them.
 */
package event.ui;

import java.util.ArrayList;

import app.graph.ClientContext;
import text.TextUtil;
import util.Clock;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

public class EventsPanel extends Widget {

    public ArrayList<EventEntry> events;
    /**
     * Row the user picked, or -1 for none after reset(). onUpdate enables the queue button only
     * when this is 0 or more.
     */
    public int selectedIndex;
    /**
     * Index into events of the event the player is queued for or playing, or -1 when there is
     * none. updateQueueCounts rewrites the leave view's player count only for this index.
     */
    public int queuedIndex = -1;
    public Widget titleLabel;
    public Widget closeButton;
    public Widget eventRows;
    public Widget queuePanel;
    public Widget leavePanel;
    public Widget pointsLabel;
    public Widget queueButton;
    public Widget queuedLabel;
    public Widget minPlayersLabel;
    public Widget playersLabel;
    public Widget statusLabel;
    public Widget timeLabel;
    public Widget leaveButton;
    /**
     * Clock.now() when queuing began, or -1 when not counting. onUpdate writes the elapsed time
     * only while this is above 0.
     */
    public long queueStartTime;


    public EventsPanel(ClientContext client) {
        super(client);
        events = new ArrayList<>();
        setColors(0x989898, 0x989898, 160);
        setBorderColors(0, 0);
        width = 350;
        height = 260;
        center();

        touchListener = new NoOpListener(this);

        titleLabel = new Widget(context);
        titleLabel.text = "Events";
        titleLabel.textColor = 0xffffff;
        titleLabel.pressedTextColor = 0xffffff;
        titleLabel.fontSize = 1;
        titleLabel.setColors(0xc90b1d, 0xc90b1d, 160);
        titleLabel.setBorderColors(0, 0);
        titleLabel.x = 0;
        titleLabel.y = 0;
        titleLabel.centerText = true;
        titleLabel.width = 250;
        titleLabel.height = 20;

        closeButton = new Widget(context);
        closeButton.text = "Close";
        // 249 + 101 = 350, so the title and the close button together span the panel width,
        // overlapping by one pixel.
        closeButton.x = 249;
        closeButton.y = 0;
        closeButton.fontSize = 1;
        closeButton.setBorderColors(0, 0);
        closeButton.setColors(0xff0000, 0xff0000, 128);
        closeButton.centerText = true;
        closeButton.width = 101;
        closeButton.height = 20;
        closeButton.touchListener = new HidePanelListener(this);
        closeButton.textColor = 0xffffff;
        closeButton.pressedTextColor = 0xff0000;


        addChild(titleLabel);
        addChild(closeButton);

        Widget desc = WidgetFactory.createPlainNode(context,
                "Play events and earn rewards while having fun! % Event Points: " +
                        "Special points earned from playing these events. You can spend Event " +
                        "Points in 'Event Shop' located in Edgeville% for various items or experience " +
                        "to combat skill of your choice", 10, 20, 330, 65,
                0);

        desc.setColors(0, 0, 56);

        addChild(desc);

        pointsLabel = WidgetFactory.
                createPlainNode(context, "Your event points: ",
                        0, 220, width, 30,
                        1);
        addChild(pointsLabel);


        queuePanel = new Widget(context);
        queuePanel.setColors(0, 0, 128);
        queuePanel.x = 10;
        queuePanel.y = 86;
        queuePanel.width = 330;
        queuePanel.height = 135;
        addChild(queuePanel);

        queueButton = WidgetFactory.createTextPanel(context, "Queue for Event", 110, 90, 100, 30);
        queuePanel.addChild(queueButton);
        // center horizontally in the parent, or on screen when there is none
        queueButton.x = ((queueButton.parent != null ? queueButton.parent.width : queueButton.context.screenWidth) - queueButton.width) / 2;
        // Same centering as the existing comment describes: (330 - 100) / 2 = 115, which replaces
        // the 110 passed to the factory.
        queueButton.touchListener = new JoinQueueListener(this);


        Widget eventListHeader = new Widget(context);
        eventListHeader.width = queuePanel.width;
        eventListHeader.height = 15;
        queuePanel.addChild(eventListHeader);
        // Header cells sit at x 0, 129, 188 and 287. Each is one or two pixels left of the
        // matching row cell, which addEvent places at 0, 130, 190 and 290.
        Widget headerCell = WidgetFactory.createNode(context, "Event", 0, 0, 130, 15,
                0);
        headerCell.setBorderColors(0, 0);
        headerCell.setColors(0x666666, 0x666666, 156);
        eventListHeader.addChild(headerCell);
        headerCell = WidgetFactory.createNode(context, "Players", 129, 0,
                60, 15, 0);
        headerCell.setBorderColors(0, 0);
        headerCell.setColors(0x666666, 0x666666, 156);
        eventListHeader.addChild(headerCell);
        headerCell = WidgetFactory.createNode(context, "Status", 188, 0, 100, 15, 0);
        headerCell.setBorderColors(0, 0);
        headerCell.setColors(0x666666, 0x666666, 156);
        eventListHeader.addChild(headerCell);
        headerCell = WidgetFactory.createNode(context, "Points", 287, 0, 43, 15, 0);
        headerCell.setBorderColors(0, 0);
        headerCell.setColors(0x666666, 0x666666, 156);
        eventListHeader.addChild(headerCell);

        eventRows = new Widget(context);
        eventRows.x = 0;
        // Rows start just below the 15-pixel header, and their container is 135 - 20 = 115 pixels
        // tall.
        eventRows.y = eventListHeader.height;
        eventRows.width = eventListHeader.width;
        eventRows.height = queuePanel.height - 20;
        queuePanel.addChild(eventRows);


        // Occupies the same rectangle as queuePanel, and the two are enabled alternately.
        leavePanel = new Widget(context);
        leavePanel.setColors(0, 0, 128);
        leavePanel.x = 10;
        leavePanel.y = 86;
        leavePanel.width = 330;
        leavePanel.height = 135;


        queuedLabel = WidgetFactory.createNode(context, "You are currently " +
                        "queued for 'Team Deathmatch' event", 0, 10, 330, 15,
                0);

        minPlayersLabel = WidgetFactory.
                createNode(context, "This event requires minimum of 4 players to start",
                        0, 20, leavePanel.width, 15, 0);

        statusLabel = WidgetFactory.createNode(context, "Status: ",
                0, 40, leavePanel.width, 15,
                0);

        timeLabel = WidgetFactory.
                createNode(context, "Time in queue: 1 minute", 0,
                        50, leavePanel.width, 15, 0);


        playersLabel = WidgetFactory.
                createPlainNode(context, "Players in queue: 2",
                        0, 60, leavePanel.width, 35, 0);

        leaveButton = WidgetFactory.createTextPanel(context, "Leave", 110, 90, 100, 30);
        leavePanel.addChild(leaveButton);
        leaveButton.x = ((leaveButton.parent != null ? leaveButton.parent.width : leaveButton.context.screenWidth) - leaveButton.width) / 2;
        leaveButton.touchListener = new LeaveQueueListener(this);


        leavePanel.addChild(queuedLabel);
        leavePanel.addChild(minPlayersLabel);
        leavePanel.addChild(timeLabel);
        leavePanel.addChild(statusLabel);
        leavePanel.addChild(playersLabel);
        // Starts in the queue view. setQueueState with status 0 swaps to this leave view.
        leavePanel.enabled = false;
        queuePanel.enabled = true;

        addChild(leavePanel);

    }

    /**
     * Returns to the not-queued state: it clears the selection, the queued event and the timer,
     * and shows the queue view again. LeaveQueueListener calls this before sending its leave
     * packet.
     */
    public void reset() {
        queuedIndex = -1;
        queueStartTime = -1;
        selectedIndex = -1;

        queuePanel.enabled = true;
        leavePanel.enabled = false;
    }

    public void updatePointsText(int eventPoints, int eventPointsToday, int eventPointsLimit) {
        // For example, (120, 30, 50) gives "Your event points: 120 %Daily Cap: 30/50".
        pointsLabel.text = ("Your event points: " + eventPoints + " %" + "Daily Cap: " + eventPointsToday + "/" + eventPointsLimit);
    }

    /**
     * Status 0 means newly queued: the selection is cleared, the labels name the event, the timer
     * starts and the leave view replaces the queue view. Status 2 stops the timer and rewrites the
     * labels without switching panels. Any other status only records the index and enables the
     * leave button.
     */
    public void setQueueState(int queuedIndex, int status) {
        this.queuedIndex = queuedIndex;
        leaveButton.enabled = true;
        // queuedIndex must be a valid index into events. Otherwise get throws
        // IndexOutOfBoundsException, after queuedIndex has already been assigned.
        EventEntry event = events.get(queuedIndex);
        if (status == 0) {
            selectedIndex = -1;
            queuedLabel.text = ("You are currently queued for '" + event.name + "' event");
            minPlayersLabel.text = ("This event requires minimum of " + event.minPlayers + " players to start");
            queueStartTime = Clock.now();
            queuePanel.enabled = false;
            leavePanel.enabled = true;
        } else if (status == 2) {
            queueStartTime = -1;
            queuedLabel.text = ("You are already playing " + event.name + " event");
            minPlayersLabel.text = ("You can't queue right now");
            playersLabel.text = ("");
            statusLabel.text = ("Note: Leaving the event might have consequences");
            timeLabel.text = ("You may leave the event pressing the button below");
        }
    }

    /**
     * Writes the counts into cell 2 of the row, which is the status cell that addEvent adds third.
     * So eventIndex must name an existing row, and the cell order in addEvent must stay. For
     * example, (1, 3, 0, 2) sets row 1 to "3 in queue % 2 running".
     */
    public void updateQueueCounts(int eventIndex, int lobbySize, int gameLifecycle, int activeGames) {
        eventRows.children.get(eventIndex).getChild(2).text = (lobbySize + " in queue % " + activeGames + " running");
        if (eventIndex == queuedIndex) {
            playersLabel.text = ("Players in Queue: " + lobbySize + " % " + activeGames + " games running");
        }
        // -1 means no lifecycle change. Otherwise the status line is rewritten only while queued.
        // Values other than 0, 1 and 2 leave status empty, so the label shows just the prefix.
        if (gameLifecycle != -1) {
            if (queuedIndex != -1) {
                String status = "";
                switch (gameLifecycle) {
                    case 0:
                        status = "Looking for players";
                        break;
                    case 1:
                        status = "Starting in 1 minute";
                        break;
                    case 2:
                        status = "Ready check";
                        break;
                }
                statusLabel.text = TextUtil.concat("@lre@Status:@whi@ ", status);


            }

        }
    }

    @Override
    public void onUpdate() {
        // Every row is first painted with the unselected colors, and then the selected row, if
        // any, is repainted red, so a new selection shows on the next call.
        queueButton.enabled = selectedIndex > -1;
        for (int i = 0; i < eventRows.children.size(); i++) {
            eventRows.children.get(i).setColors(0, 0xdd0000, 128);
            if (selectedIndex == i) {
                eventRows.children.get(i).setColors(0xff0000, 0xff0000, 128);
            }
        }
        if (queueStartTime > 0) {
            StringBuilder timestring = new StringBuilder("Time in queue: ");
            // Splits the elapsed time into days, hours, minutes and seconds, dropping any part
            // that is zero. For example, 3,725,000 ms is 3725 s: s = 5, 62 minutes gives m = 2,
            // and 1 hour gives h = 1, shown as "1 hours 2 minutes 5 seconds". At exactly 0 seconds
            // the text after the prefix is empty.
            long millis = Clock.now() - queueStartTime;
            int totalSeconds = (int) (millis / 1000);
            int s = totalSeconds % 60;
            int totalMinutes = (totalSeconds / 60);
            int m = 0;
            int h = 0;
            int d = 0;
            if (totalMinutes > 0) {
                m = totalMinutes % 60;
                int totalHours = totalMinutes / 60;
                if (totalHours > 0) {
                    h = totalHours % 24;
                    int totalDays = totalHours / 24;
                    if (totalDays > 0) {
                        d = totalDays;
                    }
                }
            }
            String t = "";
            if (d > 0) {
                t += d + " days ";
            }
            if (h > 0) {
                t += h + " hours ";
            }
            if (m > 0) {
                t += m + " minutes ";
            }
            if (s > 0) {
                t += s + " seconds";
            }
            timestring.append(t);
            timeLabel.text = timestring.toString();
        }

    }

        /**
         * Appends to events and adds a 30-pixel row at y = index * 30, where the index is the row
         * count before adding; the first event sits at 0 and the second at 30. The same index goes
         * to the row's SelectEventListener and matches the event's position in events.
         */
        public void addEvent (String name,int minPlayers,int maxPlayers, int points){
            events.add(new EventEntry(name, minPlayers, maxPlayers, points));
            String requirements = minPlayers + "-" + maxPlayers;
            String reward = points + " pts";
            Widget row = new Widget(context);
            row.width = eventRows.width;
            row.height = 30;
            row.x = 0;
            int rowIndex = eventRows.children.size();
            row.y = rowIndex * 30;
            row.setColors(0, 0xdd0000, 128);
            row.setBorderColors(0, 0);

            Widget childName = WidgetFactory.createSizedText(context, name, 0, 0, 0);
            childName.width = 130;
            childName.height = 30;
            row.addChild(childName);

            Widget childReq = WidgetFactory.createSizedText(context, requirements, 130, 0, 0);
            childReq.width = 60;
            childReq.height = 30;
            row.addChild(childReq);

            // This cell must remain the row's third child, because updateQueueCounts reaches it
            // with getChild(2).
            Widget childStatus = WidgetFactory.createPlainNode(context, "", 190, 0, 100, 30, 0);
            childStatus.width = 100;
            childStatus.height = 30;
            row.addChild(childStatus);

            Widget childPts = WidgetFactory.createSizedText(context, reward, 290, 0, 0);
            childPts.width = 43;
            childPts.height = 30;
            row.addChild(childPts);

            row.touchListener = new SelectEventListener(this, rowIndex);

            eventRows.addChild(row);
        }

        /**
         * Empties the list and the rows together, so later addEvent indexes restart at 0.
         * selectedIndex and queuedIndex are left as they are.
         */
        public void clearEvents () {
            events.clear();
            eventRows.children.clear();
        }

        /**
         * Holds only name and minPlayers, which setQueueState reads. maxPlayers and points appear
         * only in the row text that addEvent builds.
         */
        public class EventEntry {
            public String name;
            public int minPlayers;

            public EventEntry(String name, int minPlayers, int maxPlayers, int points) {
                this.minPlayers = minPlayers;
                this.name = name;
            }
        }
    }
