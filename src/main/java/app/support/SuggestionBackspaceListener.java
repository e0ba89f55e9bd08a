/*
 * Submits the suggestion form's text. On action 1, when the field holds more than its '*' marker,
 * it sends packet 199 with bytes 17 and 2 plus the text without the marker, then resets the field
 * to "*".
 */
package app.support;

import input.ClickHandler;
import ui.widget.Widget;

public class SuggestionBackspaceListener extends ClickHandler {

	@Override
	public boolean onTouchDown(int action, int x, int y) {
		if (action == 1) {
			if (textField.text.length() > 1) {
				page.context.packetOut.beginPacket(199);
				page.context.packetOut.writeByte(17);
				page.context.packetOut.writeByte(2);
				page.context.packetOut
						.writeString(textField.text.substring(0, textField.text.length() - 1));
				page.context.packetOut.sendPacket();
				textField.text = "*";
			}
		}
		return true;
	}

	public SuggestionBackspaceListener(SupportPanel panel, Widget field) {
		super(1);
		page = panel;
		textField = field;
	}

	public final Widget textField;
	public final SupportPanel page;
}
