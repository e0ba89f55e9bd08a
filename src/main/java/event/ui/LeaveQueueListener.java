/*
 * On button 1, puts the panel back in its not-queued state locally, then sends the leave packet
 * with action byte 1. This packet carries no event index.
 */
package event.ui;

import input.ClickHandler;

public class LeaveQueueListener extends ClickHandler {
    public final EventsPanel panel;

    public LeaveQueueListener(EventsPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        if (button == 1) {
            EventsPanel eventsPanel = this.panel;
            eventsPanel.reset();
            eventsPanel.context.packetOut.beginPacket(199);
            eventsPanel.context.packetOut.writeByte(30);
            eventsPanel.context.packetOut.writeByte(1);
            eventsPanel.context.packetOut.sendPacket();
            return true;
        }
        return false;
    }
}
