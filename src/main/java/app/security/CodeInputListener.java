/*
 * Handles keyboard input and focus for the two-factor code field, whose text is kept with a
 * trailing "*" marker after the typed characters.
 */
package app.security;

import input.ClickHandler;

public class CodeInputListener extends ClickHandler {
    public final TwoFactorPanel panel;

    public CodeInputListener(TwoFactorPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onKeyChar(char character, int code) {
        // Returns false when the code field lacks focus, leaving the key unhandled here.
        if(panel.focusedField != panel.codeField)
            return false;
        // backspace
        if(code == 8) {
            // Drops the character before the marker: "ab*" becomes "a*", and a bare "*" is left
            // unchanged.
            if(panel.codeField.text.length() > 1) {
                panel.codeField.text = panel.codeField.text.substring(0, panel.codeField.text.length()-2)+"*";
            }
            return true;
        }
        // ignore line feed and carriage return
        if(code != 10 && code != 13) {
            // Allows at most 255 characters besides the marker.
            if(panel.codeField.text.length()-1 < 255) {
                // accept only characters from the allowed set
                for(int i = 0; i < 99; i++) {
                    // The key code is matched against the 99 allowed characters; on a match the
                    // marker is removed, the typed character appended and the marker put back, so
                    // "a*" plus b gives "ab*".
                    if(code == "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00a3$%^&*()-_=+[{]};:'@#~,<.>/?\\| \u00c4\u00d6\u00e4\u00f6".charAt(i)) {
                        panel.codeField.text = panel.codeField.text.substring(0, panel.codeField.text.length()-1);
                        panel.codeField.text += character;
                        panel.codeField.text += "*";
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        if(button == 1) {
            // A left click focuses the code field; TwoFactorPanel.onUpdate then shows its marker
            // and highlight.
            panel.focusedField = panel.codeField;
        }
        return true;
    }
}
