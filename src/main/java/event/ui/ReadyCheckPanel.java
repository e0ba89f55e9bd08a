/*
 * Pop-up that asks the player to accept or decline an event's start. Each reply uses the same
 * 199/30 packet prefix as the queue listeners, followed by action byte 2 from the decline button
 * or 3 from sendAccept. showReadyPrompt fills in the texts. The accept button and any call to
 * disable() send the acceptance, and both buttons hide the panel by assigning enabled directly.
 */
package event.ui;

import app.graph.ClientContext;
import input.ClickHandler;
import text.TextUtil;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

public class ReadyCheckPanel extends Widget {

    public Widget promptLabel;
    public Widget messageBox;
    public Widget declineButton;
    public Widget acceptButton;

    /**
     * Sets the two texts only; it does not enable the panel.
     */
    public void showReadyPrompt(String eventName) {
        messageBox.text = "Event is ready to start";
        promptLabel.text = TextUtil.concat(eventName, " is ready to start! Are you ready? % Declining will remove you from queue");

    }

    /**
     * Shared by the accept button and disable(), so closing the panel through disable() counts as
     * accepting.
     */
    public void sendAccept() {
        context.packetOut.beginPacket(199);
        context.packetOut.writeByte(30);
        context.packetOut.writeByte(3);
        context.packetOut.sendPacket();
    }

    public ReadyCheckPanel(ClientContext client) {
        super(client);
        width = 300;
        height = 80;
        center();
        setColors(0xffffff, 0xffffff, 128);
        setBorderColors(0, 0);

        // swallow all input so nothing behind the panel reacts
        touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int button, int x, int y) {
                return true;
            }

            @Override
            public boolean onHover(int x, int y) {
                return true;
            }

            @Override
            public boolean onScroll(int distance, int x, int y) {
                return true;
            }
        };

        messageBox = new Widget(client);
        messageBox.text = "";
        messageBox.textColor = 0xffffff;
        messageBox.pressedTextColor = 0xffffff;
        messageBox.fontSize = 1;
        messageBox.setColors(0xc90b1d, 0xc90b1d, 0xff);
        messageBox.x = 1;
        messageBox.y = 1;
        messageBox.centerText = true;
        // Inset one pixel on each side: it starts at x 1 and is 300 - 2 = 298 wide.
        messageBox.width = width-2;
        messageBox.height = 20;
        addChild(messageBox);

        promptLabel = WidgetFactory.createPlainNode(client, "", 0, 20, width, 50,
                0);
        addChild(promptLabel);

        declineButton = new Widget(client);
        declineButton.setImage(client.assets.getUiSprite(24), 69, 21, 0);
        declineButton.fontSize = 1;
        declineButton.width = 69;
        declineButton.height = 22;
        // The buttons sit 60 pixels either side of centre: (300 - 69) / 2 = 115, so decline is at
        // x 55 and accept at x 175.
        declineButton.x = (width - 69) / 2 - 60;
        declineButton.y = 50;
        declineButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int button, int x, int y) {
                if (button == 1) {
                    ReadyCheckPanel.this.context.packetOut.beginPacket(199);
                    ReadyCheckPanel.this.context.packetOut.writeByte(30);
                    ReadyCheckPanel.this.context.packetOut.writeByte(2);
                    ReadyCheckPanel.this.context.packetOut.sendPacket();
                    // Assigning enabled instead of calling disable() avoids the override below,
                    // which would also send an accept after this decline.
                    ReadyCheckPanel.this.enabled = false;
                }
                return true;
            }
        };
        addChild(declineButton);

        acceptButton = new Widget(client);
        acceptButton.setImage(client.assets.getUiSprite(23), 69, 21, 0);
        acceptButton.width = 69;
        acceptButton.height = 22;
        acceptButton.x = (width - 69) / 2 + 60;
        acceptButton.y = 50;
        acceptButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int button, int x, int y) {
                if (button == 1) {
                    sendAccept();
                    // Assigning enabled directly here also keeps disable() from sending a second
                    // accept.
                    ReadyCheckPanel.this.enabled = false;
                }
                return true;
            }
        };
        addChild(acceptButton);
        addChild(promptLabel);
    }

    @Override
    public boolean disable() {
        super.disable();
        sendAccept();
        return true;
    }
}
