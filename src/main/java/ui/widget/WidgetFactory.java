/*
 * Static builders that return configured Widgets: text panels and labels with several layouts, an
 * item icon with a count, and a keyboard input field. Only create attaches anything to a parent.
 * The text nodes use white text and a zero-alpha fill, so only their text is drawn.
 */
package ui.widget;

import app.graph.ClientContext;

import app.graph.GameData;

import data.gamefile.ItemRecord;

import input.ClickHandler;

import app.sprite.NumberFormatter;

public class WidgetFactory {

	/**
	 * Filled, bordered panel with text centered on both axes that turns red when pressed;
	 * hasBorder is set directly, so borderColor stays 0.
	 */
	public static Widget createTextPanel(ClientContext clientContext, String text, int x, int y, int w, int h) {
		Widget widget = new Widget(clientContext);
		widget.text = text;
		widget.width = w;
		widget.height = h;
		widget.fontSize = 1;
		widget.textColor = 16777215;
		widget.pressedTextColor = 16711680;
		widget.hasBorder = true;
		widget.x = x;
		widget.y = y;
		widget.centerText = true;
		widget.setColors(13684944, 10000536, 160);
		return widget;
	}

	public static Widget createIconLabel(ClientContext ctx, int x, int y, int w, int h, int itemId, int quantity) {
		Widget lbl = new Widget(ctx);
		lbl.x = x;
		lbl.y = y;
		// An unknown itemId borrows item 0's price and type for the tint, but the sprite is still
		// looked up by itemId.
		ItemRecord item = GameData.getItem(itemId);
		if(item == null) {
			item = GameData.getItem(0);
		}

		Widget img = new Widget(ctx);
		img.width = w;
		img.height = h;
		img.x = 0;
		img.y = 0;
		img.setImageWithTint(ctx.assets.getSprite(itemId), w, h, item.price, item.type);

		// The count overlays the icon one pixel larger; for a quantity of 0 or less its text stays
		// null, so draw skips it.
		Widget amt = new Widget(ctx);
		amt.width = w + 1;
		amt.height = h + 1;
		amt.fontSize = 0;
		if(quantity > 0) {
			amt.text = NumberFormatter.format(quantity);
		}
		amt.textColor = 16777215;
		amt.pressedTextColor = 16777215;
		lbl.addChild(img);
		lbl.addChild(amt);
		return lbl;
	}

	public static Widget createShortText(ClientContext ctx, String text, int x, int y) {
		return createTextNode(ctx, text, x, y, 1);
	}

	public static Widget createTextNode(ClientContext ctx, String text, int x, int y, int size) {
		Widget node = new Widget(ctx);
		node.text = text;
		node.textColor = 16777215;
		node.pressedTextColor = 16777215;
		node.fontSize = size;
		node.setColors(0, 0, 0);
		node.x = x;
		node.y = y;
		// The width is measured at font size 1 whatever size is given, plus 10 pixels of padding;
		// createSizedText measures at size instead.
		node.width = ctx.assets.measureWidth(1, text) + 10;
		node.height = 20;
		return node;
	}

	public static Widget createCenteredText(ClientContext ctx, String text, int x, int y) {
		Widget node = new Widget(ctx);
		node.text = text;
		node.textColor = 16777215;
		node.pressedTextColor = 16777215;
		node.fontSize = 1;
		node.setColors(0, 0, 0);
		node.x = x;
		node.y = y;
		node.centerText = true;
		node.width = ctx.assets.measureWidth(1, text) + 10;
		node.height = 20;
		return node;
	}

	public static Widget createSizedText(ClientContext ctx, String text, int x, int y, int size) {
		// Text measuring 40 at this size gives a node 50 wide and 20 high.
		int w = ctx.assets.measureWidth(size, text) + 10;
		return createNode(ctx, text, x, y, w, 20, size);
	}

	public static Widget createNode(ClientContext ctx, String text, int x, int y, int w, int h, int size) {
		Widget node = new Widget(ctx);
		node.text = text;
		node.textColor = 16777215;
		node.pressedTextColor = 16777215;
		node.fontSize = size;
		node.setColors(0, 0, 0);
		node.x = x;
		node.y = y;
		node.centerText = true;
		node.width = w;
		node.height = h;
		return node;
	}

	public static Widget createInputField(ClientContext ctx, int x, final int y, final int w, final int h) {
		final Widget field = new Widget(ctx);

		field.setBorderColors(0, 0);
		field.setColors(0, 0, 125);
		field.width = w;
		field.height = h;
		field.x = x;
		field.y = y;
		field.textColor = 16777215;
		field.pressedTextColor = 16777215;
		field.centeredInWidth = true;
		// The text always ends in "*" as a cursor, with the typed characters before it.
		field.text = "*";
		field.touchListener = new ClickHandler(1) {
			
			@Override
			public boolean onKeyChar(char c, int val) {

				// Backspace removes the character before the cursor, so "ab*" becomes "a*"; "*"
				// alone stays unchanged.
				if (val == '\b') {
					if (field.text.length() > 1) {
						field.text = field.text.substring(0, field.text.length() - 2) + "*";
					}
					return true;
				} else if (val != '\n' && val != '\r') {
					// The length without the cursor is checked, so at most 255 characters can be
					// typed.
					if (field.text.length() - 1 >= 255) {
						return true;
					} else {
						// only characters from the allowed set are typed, the "*" cursor stays last
						for (int i = 0; i < 99; ++i) {
							// The loop covers all 99 characters of the set, and each appears once,
							// so a match appends c once and any other key is dropped.
							int allowed = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:\'@#~,<.>/?\\| ÄÖäö".charAt(i);
							if (val == allowed) {
								String typed = field.text;
								typed = typed.substring(0, typed.length() - 1);
								field.text = typed + c + "*";
							}
						}
					}
				}
				// Every key, Enter and Return included, is consumed here, so parent widgets do not
				// receive it.
				return true;
			}
		};
		return field;
	}

	public static Widget createPlainNode(ClientContext ctx, String text, int x, int y, int w, int h, int size) {
		Widget node = new Widget(ctx);
		node.text = text;
		node.textColor = 16777215;
		node.pressedTextColor = 16777215;
		node.fontSize = size;
		node.setColors(0, 0, 0);
		node.x = x;
		node.y = y;
		// Unlike createNode, the text is wrapped and centered only across the width, with its
		// baseline one line height below the top.
		node.centeredInWidth = true;
		node.width = w;
		node.height = h;
		return node;
	}

	/**
	 * Adds child to parent and returns a new, unattached widget for the caller to fill in.
	 */
	public static Widget create(Widget parent, Widget child, ClientContext ctx) {
		parent.addChild(child);
		return new Widget(ctx);
	}
}
