/*
 * Shows a deathmatch confirmation screen: the opponent's offered items in a 5x6 grid, each rule as
 * a "can/can't" sentence, a warning, and accept and decline buttons. The constructor builds the
 * widget tree once, and onUpdate re-lays it out and refreshes it each frame from fields filled by
 * setOpponentName, setOfferedItems, setOpponentAccepted and setRuleStates. onUpdate finds children
 * by index, so the six rule labels must stay rulesPanel's first children, and the 30 slots must
 * stay opponentInventory's first children, each with its count label at child 0. Accepting sends
 * packet 213 with byte 3, while declining or disabling the panel sends 213 with byte 4.
 */
package ui.deathmatch;

import app.graph.ClientContext;
import app.graph.GameData;
import app.sprite.NumberFormatter;
import data.gamefile.ItemRecord;

import input.ClickHandler;
import ui.widget.Widget;

public class DeathmatchConfirmPanel extends Widget {

	// '#' is replaced with the wording for the rule's current state
	public String[] ruleNames = {
		"You # use potions during this fight",
		"You # use prayers in this fight",
		"You # use magic in this fight",
		"You # use members content in this fight",
		"You # use special spells in this fight",
		"You # your inventory on death"
	};
	/**
	 * One flag per entry of ruleNames, matched by index; true picks "can't" (or "keep" for the
	 * last rule), and a new panel starts with every flag false.
	 */
	public boolean[] ruleStates = new boolean[ruleNames.length];

	public String opponentName;
	/**
	 * Parallel arrays, one entry per grid slot in row-major order; onUpdate reads indexes 0 to 29,
	 * so any replacement arrays must hold at least 30 entries.
	 */
	public int[] offeredItemIds = new int[30];
	public int[] offeredItemCounts = new int[30];

	/**
	 * accepted is set only by the accept button and cleared only by reset; opponentAccepted comes
	 * only from setOpponentAccepted.
	 */
	public boolean opponentAccepted, accepted;

	public Widget confirmLabel, warningLabel, rulesPanel, acceptButton, declineButton;
	public Widget opponentAcceptedLabel, opponentInventory;

	public DeathmatchConfirmPanel(ClientContext context) {
		super(context);
		setColors(0x989898, 0x989898, 160);
		setBorderColors(0, 0);

		width = 400;
		height = 204;
		center();

		// Returns true for press, drag and release alike, so each touch on the panel's own area is
		// reported as handled.
		touchListener = new ClickHandler(1) {

			@Override
			public boolean onTouchDown(int button, int x, int y) {
				return true;
			}

			@Override
			public boolean onTouchMove(int x, int y, int button) {
				return true;
			}

			@Override
			public boolean onTouchUp(int button, int x, int y) {
				return true;
			}

		};

		confirmLabel = new Widget(context);
		// opponentName is still null here, so this reads "Confirm Deathmatch with null" until the
		// first onUpdate rewrites it.
		confirmLabel.text = "Confirm Deathmatch with " + opponentName;
		confirmLabel.centerText = true;
		confirmLabel.textColor = 0xffffff;
		confirmLabel.pressedTextColor = 0xffffff;
		confirmLabel.fontSize = 1;
		confirmLabel.setColors(0xc90b1d, 0xc90b1d, 255);
		confirmLabel.x = 1;
		confirmLabel.y = 1;
		confirmLabel.width = width - 2;
		confirmLabel.height = 20;
		addChild(confirmLabel); // "Confirm Deathmatch with OpponentName"

		addChild(warningLabel = new Widget(context));
		addChild(rulesPanel = new Widget(context));

		acceptButton = new Widget(context);
		acceptButton.setImage(context.assets.getUiSprite(23), 69, 21, 0);
		acceptButton.width = 69;
		acceptButton.height = 21;
		acceptButton.x = 100;
		acceptButton.y = height - 25;
		acceptButton.touchListener = new ClickHandler(1) {

			@Override
			public boolean onTouchDown(int button, int clickX, int clickY) {

				if (button == 1) {
					// Packet 213, subtype 3, is sent before accepted is set, and the next onUpdate
					// then swaps the button image for the waiting text.
					DeathmatchConfirmPanel.this.context.packetOut.beginPacket(213);
					DeathmatchConfirmPanel.this.context.packetOut.writeByte(3);
					DeathmatchConfirmPanel.this.context.packetOut.sendPacket();

					accepted = true;
				}

				return true;
			}
		};
		addChild(acceptButton);

		declineButton = new Widget(context);
		declineButton.setImage(context.assets.getUiSprite(24), 69, 21, 0);
		declineButton.width = 69;
		declineButton.height = 21;
		declineButton.x = 290;
		declineButton.y = height - 25;
		declineButton.touchListener = new ClickHandler(1) {

			@Override
			public boolean onTouchDown(int button, int clickX, int clickY) {

				if (button == 1) {
					sendDecline();
				}

				return true;
			}
		};
		addChild(declineButton);

		warningLabel.setColors(0, 0, 125);
		warningLabel.width = 144;
		warningLabel.height = 15;
		warningLabel.x = 158;
		warningLabel.y = 23;
		warningLabel.centerText = true;
		warningLabel.textColor = 0xffffff;
		warningLabel.pressedTextColor = 0xffffff;
		warningLabel.text = "If you accept this there's no turning back";

		rulesPanel.setColors(0, 0, 126);
		rulesPanel.setBorderColors(0, 0);
		rulesPanel.width = 220;
		rulesPanel.height = 105;
		rulesPanel.x = 163;
		rulesPanel.y = 50;

		// Adds the six labels in ruleNames order, which is the order onUpdate relies on when it
		// fetches them by index; with the all-false starting states they read "can" or "lose".
		for (int i = 0; i < ruleNames.length; i++) {

			Widget ruleLabel = new Widget(rulesPanel);

			// The label colour follows the rule's flag, and a false flag gets 0xff00.
			int color = ruleStates[i] == false ? 0xff00 : 0xff0000 * 16;
			String state = ruleStates[i] ? "can't" : "can";
			// The last rule uses other wording: true gives "You keep your inventory on death" and
			// false gives "You lose your inventory on death".
			if (i == 5) {
				state = ruleStates[i] ? "keep" : "lose";
			}
			String text = ruleNames[i].replaceAll("#", state);
			ruleLabel.width = 210;
			ruleLabel.height = 15;
			ruleLabel.centerText = true;
			ruleLabel.fontSize = 0;
			ruleLabel.setColors(color, 0, 125);
			ruleLabel.textColor = 0xffffff;
			ruleLabel.pressedTextColor = 0xffffff;
			ruleLabel.text = text;
			ruleLabel.setBorderColors(0, 0);
			ruleLabel.x = 5;
			ruleLabel.y = i * 16 + 5;
			rulesPanel.addChild(ruleLabel);
		}

		opponentAcceptedLabel = new Widget(context);
		opponentAcceptedLabel.text = "Opponent accepted";
		opponentAcceptedLabel.x = 180;
		opponentAcceptedLabel.y = 180;
		opponentAcceptedLabel.width = 75;
		opponentAcceptedLabel.height = 15;
		opponentAcceptedLabel.textColor = 0xffffff;
		opponentAcceptedLabel.pressedTextColor = 0xffffff;
		addChild(opponentAcceptedLabel);

		opponentInventory = new Widget(context);
		opponentInventory.setColors(0, 0, 126);
		opponentInventory.setBorderColors(0, 0);
		opponentInventory.x = 3;
		opponentInventory.y = 23;
		opponentInventory.width = 155;
		opponentInventory.height = 150;

		// Slots are added row-major, so slot i sits at column i % 5 and row i / 5; the positions
		// and sizes set here are replaced by onUpdate.
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 5; x++) {
				Widget slot = new Widget(this.context);
				slot.width = 24;
				slot.height = 17;
				slot.setColors(0, 0, 125);
				slot.x = x * 22 + 28;
				slot.y = y * 30 + 4;
				slot.setBorderColors(0, 0);
				opponentInventory.addChild(slot);

				Widget amountLabel = new Widget(slot);
				amountLabel.x = 5;
				amountLabel.y = 5;
				slot.addChild(amountLabel);
			}
		}
		addChild(opponentInventory);

		Widget label = new Widget(this.context);
		label.text = "Opponents inventory";
		label.width = 100;
		label.height = 20;
		label.x = 25;
		label.y = 20;
		label.textColor = 0xffffff;
		label.pressedTextColor = 0xffffff;
		label.fontSize = 1;
		addChild(label);
	}

	@Override
	public void onUpdate() {

		// Position and size are reapplied every frame. With width 400 this gives the warning label
		// x = (400 - 200) / 2 + 75 = 175, the accept button x = (400 - 69) / 2 = 165, the decline
		// button x = 165 + 160 = 325, and the inventory y = 204 - 150 - 30 = 24.
		center();
		width = 400;
		height = 204;
		opponentInventory.x = 5;
		opponentInventory.y = 204 - opponentInventory.height - 30;

		warningLabel.width = 200;
		warningLabel.height = 15;
		warningLabel.x = ((width - 200) / 2) + 75;
		warningLabel.y = height - 180;

		acceptButton.x = (width - acceptButton.width) / 2;
		acceptButton.y = height - 25;

		declineButton.x = (width - declineButton.width) / 2 + 160;
		declineButton.y = height - 25;

		opponentAcceptedLabel.x = (width - opponentAcceptedLabel.width) / 2 + 70;
		opponentAcceptedLabel.y = height - 40;

		// i advances with x, so i = y * 5 + x; for example i = 7 is column 2, row 1, which is
		// drawn at (2 * 30 + 2, 1 * 22 + 15) = (62, 37).
		for (int y = 0, i = 0; y < 6; y++) {
			for (int x = 0; x < 5; x++, i++) {
				int itemId = offeredItemIds[i];
				int amount = offeredItemCounts[i];

				Widget slot = opponentInventory.children.get(i);
				slot.x = x * 30 + 2;
				slot.y = y * 22 + 15;
				slot.width = 30;
				slot.height = 22;
				slot.setColors(0xffffff, 0xffffff, 120);
				slot.setBorderColors(0, 0);

				// A count of zero or below clears both the image and the label, so an item the
				// opponent removes vanishes on the next frame.
				if (amount > 0) {
					ItemRecord item = GameData.getItem(itemId);

					// Child 0 of each slot is the count label added in the constructor. The count
					// shows only when the item record's stackable flag is set.
					if (item.stackable) {
						slot.children.get(0).text = "" + NumberFormatter.format(amount);
					} else {
						slot.children.get(0).text = null;
					}
					slot.setImage(context.assets.getSprite(itemId), 24, 17, item.price);
				} else {
					slot.hasImage = false;
					slot.children.get(0).text = null;
				}
			}

		}

		// While accepted is set, the button shows text in place of its image, and the else branch
		// restores the image once reset clears the flag.
		if (accepted) {
			acceptButton.hasImage = false;
			acceptButton.text = "Waiting for other player";
			acceptButton.textColor = 0xffffff;
			acceptButton.pressedTextColor = 0xffffff;
		} else {
			acceptButton.text = null;
			acceptButton.setImage(context.assets.getUiSprite(23), 69, 21, 0);
		}

		confirmLabel.text = "Confirm Deathmatch with " + opponentName;
		opponentAcceptedLabel.enabled = opponentAccepted;

		// Repeats the constructor's wording and colour choice so that arrays passed to
		// setRuleStates show on the next frame.
		for (int i = 0; i < ruleStates.length; i++) {

			Widget ruleLabel = rulesPanel.children.get(i);
			int color = ruleStates[i] == false ? 0xff00 : 0xff0000 * 16;
			String state = ruleStates[i] ? "can't" : "can";
			if (i == 5) {
				state = ruleStates[i] ? "keep" : "lose";
			}
			String text = ruleNames[i].replaceAll("#", state);
			ruleLabel.setColors(color, 0, 125);
			ruleLabel.text = text;
		}
	}

	/**
	 * Packet 213 with subtype 4; the decline button and disable both use it.
	 */
	public void sendDecline() {
		context.packetOut.beginPacket(213);
		context.packetOut.writeByte(4);
		context.packetOut.sendPacket();

	}

	public void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
	}

	/**
	 * Keeps the caller's arrays themselves, so later edits to them show on the next onUpdate.
	 */
	public void setOfferedItems(int[] ids, int[] counts) {
		this.offeredItemIds = ids;
		this.offeredItemCounts = counts;
	}

	public void setOpponentAccepted(boolean opponentAccepted) {
		this.opponentAccepted = opponentAccepted;
	}

	public void setRuleStates(boolean[] ruleStates) {
		this.ruleStates = ruleStates;
	}

	/**
	 * Closing the panel counts as declining: subtype 4 is sent after super.disable, and true is
	 * returned whatever super returned.
	 */
	@Override
	public boolean disable() {
		super.disable();
		sendDecline();
		return true;

	}

	/**
	 * Clears the rules, name and both accept flags but leaves the offered items and the widgets as
	 * they are.
	 */
	public void reset() {
		ruleStates = new boolean[ruleNames.length];
		opponentName = null;
		opponentAccepted = false;
		accepted = false;
	}

}
