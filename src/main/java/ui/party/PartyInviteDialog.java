/*
 * Builds an invite dialog that starts hidden; showInvite reveals it and setMessage replaces the
 * inviter line. Accept sends packet 199 with bytes 11, 0, 0. Reject, and any call to the frame's
 * disable, both go through closeInvite, which sends 11, 0, 1. Each answer hides the frame by
 * setting enabled to false directly, so the overridden disable is not triggered a second time.
 */
package ui.party;

import app.graph.ClientContext;
import input.ClickHandler;
import ui.widget.Widget;

public class PartyInviteDialog {
	public Widget messageLabel;
	public Widget frame;
	
	// Declines the invite and hides the dialog
	public void closeInvite() {
		// Sets enabled directly rather than calling disable, because the overridden disable calls
		// back into this method.
		ClientContext ctx = frame.context;
		ctx.packetOut.beginPacket(199);
		ctx.packetOut.writeByte(11);
		ctx.packetOut.writeByte(0);
		ctx.packetOut.writeByte(1);
		ctx.packetOut.sendPacket();
		frame.enabled = false;
	}

	public PartyInviteDialog(ClientContext ctx) {
		frame = new Widget(ctx) {

			@Override
			public void onUpdate() {
				// Re-centres the frame on every update, so it stays centred after the screen is
				// resized; for example, a width of 800 gives x = (800 - 375) / 2 = 212.
				this.x = (context.screenWidth - this.width) / 2;
				this.y = (context.screenHeight - this.height) / 2;
			}

			@Override
			public boolean disable() {
				// Closing the frame through disable counts as declining, so it also sends the
				// decline packet.
				super.disable();
				closeInvite();
				return true;
			}
		};
		frame.setColors(0xcccccc, 0xcccccc, 128);
		frame.setBorderColors(0, 0);
		frame.width = 375;
		frame.height = 100;
		frame.enabled = false;
		
		Widget title = new Widget(ctx);
		title.text = "Party Invite";
		title.textColor = 0xffffff;
		title.pressedTextColor = 0xffffff;
		title.fontSize = 1;
		title.setColors(0x1e90ff, 0x1e90ff, 186);
		title.x = 1;
		title.y = 1;
		title.centerText = true;
		// At x = 1 and 373 wide, the title leaves a 1 px margin on each side of the 375 px frame.
		title.width = 373;
		title.height = 20;
		frame.addChild(title);
		
		messageLabel = new Widget(ctx);
		// Placeholder text until setMessage replaces it.
		messageLabel.text = "has invited your into a party";
		messageLabel.textColor = 0xffffff;
		messageLabel.pressedTextColor = 0xffffff;
		messageLabel.fontSize = 1;
		messageLabel.x = 0;
		messageLabel.y = 25;
		messageLabel.centerText = true;
		messageLabel.width = 375;
		messageLabel.height = 10;
		
		Widget description = new Widget(ctx);
		description.centeredInWidth = true;
		description.text = "@or1@ You can be attacked by any level players in hotspot while in party % @or1@ and if you die in hotspot, you will lose all items!";
		description.textColor = 0xffffff;
		description.pressedTextColor = 0xffffff;
		description.fontSize = 1;
		description.x = 0;
		description.y = 35;
		description.width = 375;
		// Room for both lines of the warning, down to the buttons.
		description.height = 40;
		
		Widget acceptButton = new Widget(ctx);
		acceptButton.textColor = 0xffffff;
		acceptButton.pressedTextColor = 0xffffff;
		acceptButton.setImage(frame.renderer.getUiSprite(23), 69, 21, 0);
		acceptButton.width = 69;
		acceptButton.height = 21;
		acceptButton.x = 62;
		acceptButton.y = 75;
		acceptButton.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(final int button, final int x, final int y) {
				// Only button 1 sends an answer, but every button press is consumed by returning
				// true.
				if (button == 1) {
					// Accept the invite
					ClientContext ctx = frame.context;
					ctx.packetOut.beginPacket(199);
					ctx.packetOut.writeByte(11);
					ctx.packetOut.writeByte(0);
					ctx.packetOut.writeByte(0);
					ctx.packetOut.sendPacket();
					frame.enabled = false;
				}
				return true;
			}
		};
		acceptButton.fontSize = 1;
		// These values replace the 69 x 21 size set above, so the button ends up 75 x 20.
		acceptButton.width = 75;
		acceptButton.height = 20;
		frame.addChild(acceptButton);

		Widget rejectButton = new Widget(ctx);
		rejectButton.setImage(frame.renderer.getUiSprite(24), 69, 21, 0);
		rejectButton.width = 69;
		rejectButton.height = 21;
		rejectButton.textColor = 0xffffff;
		rejectButton.pressedTextColor = 0xffffff;
		rejectButton.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(final int button, final int x, final int y) {
				if (button == 1) {
					closeInvite();
				}
				return true;
			}
		};
		// Mirrors the accept button: it sits 62 px from the left edge on one side and 375 - 237 -
		// 75 = 63 px from the right edge on the other.
		rejectButton.x = 237;
		rejectButton.y = 75;
		rejectButton.width = 75;
		rejectButton.height = 20;
		
		frame.addChild(rejectButton);
		frame.addChild(description);
		frame.addChild(messageLabel);
	}

	/**
	 * Replaces the label text outright and adds nothing to it, so the caller passes the full line.
	 */
	public void setMessage(final String message) {
		this.messageLabel.text = message;
	}

	/**
	 * Only sets enabled, so call setMessage first to show the current inviter.
	 */
	public void showInvite() {
		this.frame.enabled = true;
	}
}
