/*
 * On button 1, sends the join request for the currently selected event. Presses with other buttons
 * are reported as not handled.
 */
package event.ui;

import input.ClickHandler;
import net.PacketBuffer;

public class JoinQueueListener extends ClickHandler {
    public final EventsPanel panel;

    public JoinQueueListener(EventsPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        if (button == 1) {
            EventsPanel eventsPanel = this.panel;
            int selected = eventsPanel.selectedIndex;
            eventsPanel.context.packetOut.beginPacket(199);
            eventsPanel.context.packetOut.writeByte(30);
            eventsPanel.context.packetOut.writeByte(0); // join queue
            PacketBuffer writer = eventsPanel.context.packetOut;
            // The index goes into the buffer as a single byte, so only its low 8 bits are sent,
            // and position is advanced by hand.
            writer.data[writer.position++] = (byte) selected;
            writer.sendPacket();
            return true;
        }
        return false;
    }
}
