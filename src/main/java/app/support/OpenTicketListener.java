package app.support;

import input.ClickHandler;

public class OpenTicketListener extends ClickHandler {

	@Override
	public boolean onTouch(int action, int x, int y) {
		if (action == 1) {
			// Requires text beyond the trailing '*', which is cut off before sending. Unlike the
			// bug and suggestion forms, the field is not cleared here.
			if (panel.ticketText.text.length() > 1) {
				panel.context.connection.begin(199);
				panel.context.connection.writeByte(17);
				panel.context.connection.writeByte(0);
				panel.context.connection.writeString(
						panel.ticketText.text.substring(0, panel.ticketText.text.length() - 1));
				panel.context.connection.send();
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
