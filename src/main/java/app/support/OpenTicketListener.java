/*
 * Opens a ticket from the ticket panel's input field. On action 1, if the field holds more than
 * its '*' marker, it sends packet 199 with bytes 17 and 0 and the text without the marker.
 */
package app.support;

import input.ClickHandler;

public class OpenTicketListener extends ClickHandler {

	@Override
	public boolean onTouchDown(int action, int x, int y) {
		if (action == 1) {
			if (panel.ticketText.text.length() > 1) {
				panel.context.packetOut.beginPacket(199);
				panel.context.packetOut.writeByte(17);
				panel.context.packetOut.writeByte(0);
				panel.context.packetOut.writeString(
						panel.ticketText.text.substring(0, panel.ticketText.text.length() - 1));
				panel.context.packetOut.sendPacket();
			}
		}
		return true;
	}

	public OpenTicketListener(TicketPanel ticketPanel) {
		super(1);
		panel = ticketPanel;
	}

	public final TicketPanel panel;
}
