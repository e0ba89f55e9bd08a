/*
 * Shows the deathmatch negotiation screen, where rules are toggled and offered items are shown
 * before either side accepts. The constructor builds the title, a clickable rule list, an accept
 * and a decline button, an "Opponent accepted" label and a 5x6 grid of the opponent's items, and
 * onUpdate refreshes them each frame from fields set by the setters. Clicking a rule flips its
 * flag, drops the local acceptance and sends packet 213 with subtype 1 followed by one byte per
 * rule. Accept sends subtype 2, and decline or disable sends subtype 3. onUpdate finds rule labels
 * and slots by child index, so their insertion order matters.
 */
package ui.deathmatch;

import app.graph.ClientContext;
import app.graph.GameData;
import app.sprite.NumberFormatter;
import data.gamefile.ItemRecord;

import input.ClickHandler;
import ui.widget.Widget;

public class DeathmatchRequestPanel extends Widget {

    public String[] ruleNames = new String[]{
        "No Potions",
        "No Prayer",
        "No Magic",
        "No Members content",
        "No special spells",
        "Fun(Risk free)"
    };

    /**
     * Matched to ruleNames by index; true marks a rule as set, and the whole array is written into
     * every toggle packet, one byte per entry.
     */
    public boolean[] ruleStates = new boolean[this.ruleNames.length];
    public int[] offeredItemIds = new int[30];
    public int[] offeredItemCounts = new int[30];

    public String opponentName;
    /**
     * accepted is set by the accept button and cleared by any rule toggle or by reset;
     * opponentAccepted comes only from its setter.
     */
    public boolean opponentAccepted;
    public boolean accepted;

    public Widget titleLabel, rulesInfoLabel, rulesPanel, acceptButton, declineButton;
    public Widget opponentAcceptedLabel, opponentInventory;

    public DeathmatchRequestPanel(ClientContext context) {
        super(context);
        setColors(0x989898, 0x989898, 160);
        setBorderColors(0, 0);

        // Runs before width and height are set, and onUpdate centres the panel again each frame.
        center();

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

        width = 400;
        height = 204;
        titleLabel = new Widget(context);
        // opponentName is null here, so the title reads "Deathmatch with null" until the first
        // onUpdate.
        titleLabel.text = "Deathmatch with " + opponentName;
        titleLabel.centerText = true;
        titleLabel.textColor = 0xffffff;
        titleLabel.pressedTextColor = 0xffffff;
        titleLabel.fontSize = 1;
        titleLabel.setColors(0xc90b1d, 0xc90b1d, 255);
        titleLabel.x = 1;
        titleLabel.y = 1;
        titleLabel.width = width - 2;
        titleLabel.height = 20;
        addChild(titleLabel); // "Deathmatch with OpponentName"

        addChild(rulesInfoLabel = new Widget(context));
        addChild(rulesPanel = new Widget(context));

        acceptButton = new Widget(context);
        acceptButton.setImage(context.assets.getUiSprite(23), 69, 21, 0);
        acceptButton.width = 130;
        acceptButton.height = 21;
        // (400 - 130) / 2 = 135, and the decline button below sits 160 further right at 295.
        acceptButton.x = (width - acceptButton.width) / 2;
        acceptButton.y = height - 25;
        acceptButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int button, int clickX, int clickY) {
                if (button == 1) {
                    // accepted is set before packet 213, subtype 2, goes out, and the next
                    // onUpdate replaces the button image with the waiting text.
                    accepted = true;
                    DeathmatchRequestPanel.this.context.packetOut.beginPacket(213);
                    DeathmatchRequestPanel.this.context.packetOut.writeByte(2);
                    DeathmatchRequestPanel.this.context.packetOut.sendPacket();

                }
                return true;
            }
        };
        addChild(acceptButton);

        declineButton = new Widget(context);
        declineButton.setImage(context.assets.getUiSprite(24), 69, 21, 0);
        declineButton.width = 130;
        declineButton.height = 21;
        declineButton.x = (width - declineButton.width) / 2 + 160;
        declineButton.y = height - 25;
        declineButton.touchListener = new ClickHandler(1) {
            @Override
            public boolean onTouchDown(int button, int clickX, int clickY) {
                if (button == 1) {
                    sendCancel();
                }
                return true;
            }
        };
        addChild(declineButton);

        rulesPanel.setColors(0, 0, 126);
        rulesPanel.x = 205;
        rulesPanel.y = 50;
        rulesPanel.setBorderColors(0, 0);
        rulesPanel.width = 135;
        rulesPanel.height = 105;

        for (int i = 0; i < this.ruleNames.length; i++) {
            Widget ruleLabel = new Widget(rulesPanel);
            ruleLabel.width = 125;
            ruleLabel.height = 15;
            ruleLabel.centerText = true;
            ruleLabel.fontSize = 0;
            ruleLabel.textColor = 0xffffff;
            ruleLabel.pressedTextColor = 0xffffff;
            ruleLabel.text = this.ruleNames[i];
            ruleLabel.setBorderColors(0, 0);
            ruleLabel.x = 5;
            ruleLabel.y = i * 16 + 5;

            // A final copy of i, so each anonymous handler keeps its own rule index.
            final int ruleIndex = i;
            ruleLabel.touchListener = new ClickHandler(1) {
                @Override
                public boolean onTouchDown(int button, int x, int y) {
                    if (button == 1) {
                        // toggle the rule and send the full rule set
                        ruleStates[ruleIndex] ^= true;
                        // Changing a rule withdraws the local acceptance, so accept must be
                        // pressed again under the new rules.
                        accepted = false;
                        DeathmatchRequestPanel.this.context.packetOut.beginPacket(213);
                        DeathmatchRequestPanel.this.context.packetOut.writeByte(1);

                        // Sends the flags in ruleNames order; for example, clicking "No Magic"
                        // while all are clear sends subtype 1 and then 0, 0, 1, 0, 0, 0.
                        for (boolean rule : ruleStates) {
                            DeathmatchRequestPanel.this.context.packetOut.writeByte(rule ? 1 : 0);
                        }

                        DeathmatchRequestPanel.this.context.packetOut.sendPacket();
                    }
                    return true;
                }
            };

            rulesPanel.addChild(ruleLabel);
        }

        rulesInfoLabel.setColors(0, 0, 125);
        rulesInfoLabel.x = (width - rulesInfoLabel.width) / 2 + 75;
        rulesInfoLabel.y = height - 180;
        rulesInfoLabel.centerText = true;
        rulesInfoLabel.textColor = 0xffffff;
        rulesInfoLabel.pressedTextColor = 0xffffff;
        rulesInfoLabel.text = "Rules enabled are in green";

        opponentAcceptedLabel = new Widget(context);
        opponentAcceptedLabel.text = "Opponent accepted";
        opponentAcceptedLabel.width = 110;
        opponentAcceptedLabel.height = 15;
        // (400 - 110) / 2 + 70 = 215, and height - 40 = 164.
        opponentAcceptedLabel.x = (width - opponentAcceptedLabel.width) / 2 + 70;
        opponentAcceptedLabel.y = height - 40;
        opponentAcceptedLabel.textColor = 0xffffff;
        opponentAcceptedLabel.pressedTextColor = 0xffffff;
        addChild(opponentAcceptedLabel);

        opponentInventory = new Widget(context);
        opponentInventory.setColors(0, 0, 126);
        opponentInventory.setBorderColors(0, 0);
        opponentInventory.width = 155;
        opponentInventory.height = 150;
        opponentInventory.x = 5;
        // 204 - 150 - 30 = 24, which places the grid 30 pixels above the bottom edge.
        opponentInventory.y = height - opponentInventory.height - 30;
        // Slots are added row-major, each with its count label as child 0; onUpdate replaces these
        // positions and sizes.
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
        // Only re-centres; the sizes and fixed positions set in the constructor are kept.
        center();

        // i = y * 5 + x; for example i = 12 is column 2, row 2, which is drawn at (62, 59).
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

                // A count of zero or below clears the image and the count label, so emptied slots
                // go blank.
                if (amount > 0) {
                    ItemRecord item = GameData.getItem(itemId);

                    // Child 0 of each slot is the count label. The count shows only when the item
                    // record's stackable flag is set.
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

        // While accepted is set, the button shows text in place of its image, and the image
        // returns when a rule toggle or reset clears the flag.
        if (accepted) {
            acceptButton.hasImage = false;
            acceptButton.text = "Waiting for other player";
            acceptButton.textColor = 0xffffff;
            acceptButton.pressedTextColor = 0xffffff;
        } else {
            acceptButton.text = null;
            acceptButton.setImage(context.assets.getUiSprite(23), 69, 21, 0);
        }

        titleLabel.text = "Deathmatch with " + opponentName;

        for (int i = 0; i < ruleNames.length; i++) {

            Widget ruleLabel = rulesPanel.children.get(i);
            // Only the colour shows a rule's state: a set rule gets 0xff00, the green that
            // rulesInfoLabel names, and the label text stays the fixed rule name.
            ruleLabel.setColors(ruleStates[i] ? 0xff00 : 0xff0000 * 16, 0, 125);
            ruleLabel.textColor = 0xffffff;
            ruleLabel.pressedTextColor = 0xffffff;
            ruleLabel.text = ruleNames[i];
        }

        // The label is enabled only while the opponent has accepted.
        opponentAcceptedLabel.enabled = opponentAccepted;
    }

    /**
     * Packet 213 with subtype 3; the decline button and disable both send it.
     */
    public void sendCancel() {
        context.packetOut.beginPacket(213);
        context.packetOut.writeByte(3);
        context.packetOut.sendPacket();
    }

    /**
     * Keeps the caller's arrays themselves; onUpdate reads 30 entries from each.
     */
    public void setOfferedItems(int[] ids, int[] counts) {
        this.offeredItemIds = ids;
        this.offeredItemCounts = counts;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public void setOpponentAccepted(boolean opponentAccepted) {
        this.opponentAccepted = opponentAccepted;
    }

    /**
     * Replaces the array field, and the rule click handlers read that field at click time, so
     * later toggles flip and send the new array.
     */
    public void setRuleStates(boolean[] ruleStates) {
        this.ruleStates = ruleStates;
    }

    /**
     * Closing the panel cancels the request: subtype 3 is sent after super.disable, and true is
     * returned whatever super returned.
     */
    @Override
    public boolean disable() {
        super.disable();
        sendCancel();
        return true;
    }

    /**
     * Clears the rules, name and both accept flags, leaving the offered items as they were.
     */
    public void reset() {
        ruleStates = new boolean[ruleNames.length];
        opponentName = null;
        opponentAccepted = false;
        accepted = false;
    }

}
