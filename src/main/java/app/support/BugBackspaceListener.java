/*
 * Submits the bug form's text when its button is pressed. For action 1 it writes packet 199 with
 * bytes 17 and 3, followed by the field text without its trailing '*' marker, and then resets the
 * field to the bare marker.
 */
package app.support;

import input.ClickHandler;
import ui.widget.Widget;

public class BugBackspaceListener extends ClickHandler {
    @Override
    public boolean onTouchDown(int action, int x, int y) {
        if (action == 1) {
            // A field that holds only "*" has nothing to send, so nothing is written and the field
            // stays as it is.
            if (textField.text.length() > 1) {
                page.context.packetOut.beginPacket(199);
                page.context.packetOut.writeByte(17);
                page.context.packetOut.writeByte(3);
                page.context.packetOut.writeString(textField.text.substring(0, textField.text.length() - 1));
                page.context.packetOut.sendPacket();
                textField.text = "*";
            }
        }
        return true;
    }

    public BugBackspaceListener(SupportPanel panel, Widget field) {
        super(1);
        page = panel;
        textField = field;
    }

    public final Widget textField;
    public final SupportPanel page;
}
