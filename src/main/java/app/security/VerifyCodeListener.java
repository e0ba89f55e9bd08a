/*
 * On a left click, sends the typed verification code as packet 199 with bytes 19 and 0, followed
 * by the code string.
 */
package app.security;

import input.ClickHandler;

public class VerifyCodeListener extends ClickHandler {
    public final TwoFactorPanel panel;

    public VerifyCodeListener(TwoFactorPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        // A length above 1 means there is at least one character besides the marker.
        if(button == 1 && panel.codeField.text.length() > 1) {
            panel.context.packetOut.beginPacket(199);
            panel.context.packetOut.writeByte(19);
            panel.context.packetOut.writeByte(0);
            String text = panel.codeField.text;
            // The trailing marker is removed before sending, so "ab12*" is sent as "ab12"; the
            // field itself keeps its text.
            if(text.endsWith("*"))
                text = text.substring(0, text.length()-1);
            panel.context.packetOut.writeString(text);
            panel.context.packetOut.sendPacket();
        }
        return true;
    }
}
