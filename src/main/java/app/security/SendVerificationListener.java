/*
 * On a left click, asks for a verification e-mail by sending packet 199 with bytes 19 and 1 and no
 * payload.
 */
package app.security;

import input.ClickHandler;

public class SendVerificationListener extends ClickHandler {
    public final TwoFactorPanel panel;

    public SendVerificationListener(TwoFactorPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        // Unlike the enable request, this one is sent without checking emailVerified.
        if(button == 1) {
            //send request
            panel.context.packetOut.beginPacket(199);
            panel.context.packetOut.writeByte(19);
            panel.context.packetOut.writeByte(1);
            panel.context.packetOut.sendPacket();
        }
        return true;
    }
}
