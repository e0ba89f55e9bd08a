/*
 * On a left click, and only once the e-mail is verified, sends the two-factor toggle request:
 * packet 199 with bytes 19 and 2 and no payload.
 */
package app.security;

import input.ClickHandler;

public class EnableTwoFactorListener extends ClickHandler {
    public final TwoFactorPanel panel;

    public EnableTwoFactorListener(TwoFactorPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        if(button == 1) {
            // The same request is sent whether two-factor is currently on or off; only the
            // button's text differs.
            if(panel.emailVerified) {
                //send request
                panel.context.packetOut.beginPacket(199);
                panel.context.packetOut.writeByte(19);
                panel.context.packetOut.writeByte(2);
                panel.context.packetOut.sendPacket();
            }
        }
        return true;
    }
}
