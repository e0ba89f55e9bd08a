package app.security;

import input.ClickHandler;

public class EnableTwoFactorListener extends ClickHandler {
    public final TwoFactorPanel panel;

    public EnableTwoFactorListener(TwoFactorPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onClick(int button, int x, int y) {
        if(button == 1) {
            // The same 199/19/2 request is sent whether the button reads Enable or Disable. Only
            // its label changes.
            if(panel.emailVerified) {
                //send request
                panel.context.input.beginPacket(199);
                panel.context.input.writeByte(19);
                panel.context.input.writeByte(2);
                panel.context.input.flush();
            }
        }
        return true;
    }
}
