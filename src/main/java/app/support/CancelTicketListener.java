package app.support;

import input.ClickHandler;

public class CancelTicketListener extends ClickHandler {

	@Override
	public boolean onTouch(int action, int x, int y) {
		// Cancel carries no text, only the 199/17 header and subtype 1. It is sent on every click,
		// whatever the current state.
		if (action == 1) {
			panel.context.connection.begin(199);
			panel.context.connection.writeByte(17);
			panel.context.connection.writeByte(1);
			panel.context.connection.send();
		}
		return true;
	}

	public CancelTicketListener(TicketPanel ticketPanel) {
		super(1);
		panel = ticketPanel;
	}

	public final TicketPanel panel;
}
