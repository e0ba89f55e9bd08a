/*
 * Cancels the active ticket. On action 1 it sends packet 199 with bytes 17 and 1 and no text,
 * through the context of the owning ticket panel.
 */
package app.support;

import input.ClickHandler;

public class CancelTicketListener extends ClickHandler {

	@Override
	public boolean onTouchDown(int action, int x, int y) {
		if (action == 1) {
			panel.context.packetOut.beginPacket(199);
			panel.context.packetOut.writeByte(17);
			panel.context.packetOut.writeByte(1);
			panel.context.packetOut.sendPacket();
		}
		return true;
	}

	public CancelTicketListener(TicketPanel ticketPanel) {
		super(1);
		panel = ticketPanel;
	}

	public final TicketPanel panel;
}
