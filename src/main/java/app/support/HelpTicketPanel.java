/*
 * Builds a stand-alone 320x195 panel for sending a help ticket: a header, a close button, a
 * prompt, a character counter, a text field edited by key presses and a submit button. The field's
 * text always keeps a trailing '*' marker. Typing inserts before the marker, backspace removes the
 * character before it, and both the counter and the submit step leave it out. onUpdate reapplies
 * the size, centring and child positions on every update, so the layout values the constructor
 * sets for the counter, field and submit button do not last.
 */
package app.support;

import app.graph.ClientContext;
import input.ClickHandler;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

public class HelpTicketPanel extends Widget {

    public HelpTicketPanel(ClientContext context) {
        super(context);
        setColors(0x989898, 0x989898, 160);
        setBorderColors(0, 0);
        width = 320;
        height = 195;
        center();
        // Every pointer handler returns true, so presses, hovers and moves over the panel are
        // reported as handled even where no child reacts.
        touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int action, int x, int y) {
                return true;
            }

            @Override
            public boolean onHover(int x, int y) {
                return true;
            }

            @Override
            public boolean onTouchMove(int x, int y, int action) {
                return true;
            }
        };
        addChild(submitButton = new Widget(context));
        headerLabel = new Widget(context);
        headerLabel.text = "";
        headerLabel.textColor = 0xffffff;
        headerLabel.pressedTextColor = 0xffffff;
        headerLabel.fontSize = 1;
        headerLabel.setColors(0xc90b1d, 0xc90b1d, 160);
        headerLabel.setBorderColors(0, 0);
        headerLabel.x = 0;
        headerLabel.y = 0;
        headerLabel.centerText = true;
        headerLabel.width = 222;
        headerLabel.height = 20;
        (closeButton = new Widget(context)).text = "Close";
        // At x 221 with width 99 the button ends at 320, the panel's right edge, next to the
        // 222-wide header.
        closeButton.x = 221;
        closeButton.y = 0;
        closeButton.fontSize = 1;
        closeButton.setBorderColors(0, 0);
        closeButton.setColors(0xff0000, 0xff0000, 128);
        closeButton.centerText = true;
        closeButton.width = 99;
        closeButton.height = 20;
        closeButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int action, int x, int y) {
                if (action == 1) {
                    // The close works by clearing enabled on the outer panel, not on the button.
                    // Nothing in this class sets it back to true.
                    HelpTicketPanel.this.enabled = false;
                }
                return true;
            }
        };
        closeButton.textColor = 0xffffff;
        closeButton.pressedTextColor = 0xff0000;
        addChild(closeButton);
        addChild(headerLabel);
        final Widget text = WidgetFactory.createCenteredText(this.context, "Please describe your issue in as much detail as possible, the more information the better. ", 5, 0);
        text.width = 100;
        text.height = 50;
        text.fontSize = 0;
        text.centeredInWidth = true;
        text.width = 220;
        text.height = 50;
        text.x = 50;
        text.y = 20;
        addChild(text);
        // The constructor places the counter at 50,20, but onUpdate moves it to 200,120 and
        // rewrites its text on every update.
        counterLabel = WidgetFactory.createCenteredText(this.context, "0/255 ", 5, 0);
        counterLabel.width = 100;
        counterLabel.height = 50;
        counterLabel.fontSize = 0;
        counterLabel.x = 50;
        counterLabel.y = 20;
        addChild(counterLabel);
        (inputField = new Widget(context)).setBorderColors(0, 0);
        inputField.setColors(0, 0, 125);
        inputField.width = 200;
        inputField.height = 75;
        inputField.textColor = 0xffffff;
        inputField.pressedTextColor = 0xffffff;
        inputField.centeredInWidth = true;
        // The text always ends with a '*' cursor marker
        inputField.text = "*";
        inputField.touchListener = new ClickHandler(1) {
            @Override
            public boolean onKeyChar(char c, int code) {
                // Key code 8 removes the character before the marker, so "ab*" becomes "a*". When
                // the text is only "*", the length guard leaves it unchanged, and the key is still
                // reported as handled.
                if (code == 8) {
                    if (inputField.text.length() > 1) {
                        inputField.text = inputField.text.substring(0, inputField.text.length() - 2) + "*";
                    }
                    return true;
                }
                // Codes 10 and 13 are consumed without editing the text, so no line break is ever
                // inserted.
                if (code == 10 || code == 13) {
                    return true;
                }
                // Subtracting the marker caps the text at 255 characters. With 255 characters plus
                // the marker, the length is 256, so the check 255 < 255 fails and any further key
                // is dropped.
                if (inputField.text.length() - 1 < 255) {
                    // Only key codes found in this list are accepted. The character c is then
                    // inserted just before the marker.
                    for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:'@#~,<.>/?\\| ÄÖäö".length(); ++i) {
                        if (code == "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:'@#~,<.>/?\\| ÄÖäö".charAt(i)) {
                            final String orig = inputField.text;
                            inputField.text = orig.substring(0, orig.length() - 1) + c + "*";
                        }
                    }
                }
                return true;
            }
        };
        addChild(inputField);
        submitButton.width = 100;
        submitButton.height = 20;
        // (320 - 100) / 2 = 110 centres the button. onUpdate recomputes the same value from the
        // current width.
        submitButton.x = (width - 100) / 2;
        submitButton.y = 170;
        submitButton.text = "Submit";
        submitButton.centerText = true;
        submitButton.fontSize = 1;
        submitButton.setColors(267386880, 10027008, 125);
        submitButton.textColor = 0xffffff;
        submitButton.pressedTextColor = 0xffffff;
        submitButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int action, int x, int y) {
                if (action == 1) {
                    // Sent as a ticket, as the support panel's open form does, when there is text
                    // before the marker.
                    if (inputField.text.length() > 1) {
                        context.packetOut.beginPacket(199);
                        context.packetOut.writeByte(17);
                        context.packetOut.writeByte(0);
                        context.packetOut.writeString(inputField.text.substring(0, inputField.text.length() - 1));
                        context.packetOut.sendPacket();
                    }
                    // The reset runs whether or not anything was sent, so pressing submit on an
                    // empty field also leaves just the marker.
                    inputField.text = "*";
                }
                return true;
            }
        };
    }

    @Override
    public void onUpdate() {
        // Size and centring are reapplied on every update, so any outside change to the width,
        // height or position does not persist.
        this.width = 320;
        height = 195;
        center();
        counterLabel.x = 200;
        counterLabel.y = 120;
        // Counts the characters before the marker, so "hello*" reads "5/255".
        counterLabel.text = (inputField.text.length() - 1) + "/255";
        headerLabel.text = "Submit help request ticket";
        closeButton.x = 221;
        closeButton.y = 0;
        inputField.width = 210;
        inputField.height = 90;
        // (320 - 210) / 2 = 55 centres the field. Its 210x90 size replaces the 200x75 set in the
        // constructor.
        inputField.x = (width - inputField.width) / 2;
        inputField.y = 50;
        submitButton.x = (width - submitButton.width) / 2;
        submitButton.y = 170;
    }

    public Widget headerLabel;
    public final Widget closeButton;
    public final Widget counterLabel;
    public Widget inputField;
    public Widget submitButton;
}
