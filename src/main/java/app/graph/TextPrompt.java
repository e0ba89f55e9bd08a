package app.graph;

import input.ClickHandler;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

/**
 * The game's text prompt. It shows while the context's inputType is set, types into inputText,
 * and Enter closes it and hands the line on by kind: 5 names a player to add to the team and goes
 * to the server as team action 199/12/1; 17 and 18 are the amounts for the shop's Buy X and Sell X.
 */
public class TextPrompt extends Widget {
	public final Widget label;
	public final Widget field;

	public TextPrompt(ClientContext ctx) {
		super(ctx);
		width = 300;
		height = 60;
		center();
		setColors(0x989898, 0x989898, 160);
		setBorderColors(0, 0);
		label = WidgetFactory.createPlainNode(ctx, "", 0, 2, width, 20, 1);
		addChild(label);
		field = WidgetFactory.createInputField(ctx, 50, 30, 200, 20);
		final ClickHandler typing = field.touchListener;
		field.touchListener = new ClickHandler(1) {
			@Override
			public boolean onKeyChar(char c, int key) {
				if (key == '\n' || key == '\r') {
					submit();
				} else {
					field.text = context.inputText + "*";
					typing.onKeyChar(c, key);
					context.inputText = field.text.substring(0, field.text.length() - 1);
				}
				return true;
			}
		};
		addChild(field);
	}

	public void submit() {
		int type = context.inputType;
		context.inputValue = context.inputText;
		context.inputType = 0;
		context.inputText = "";
		if (type == 5) {
			context.packetOut.beginPacket(199);
			context.packetOut.writeByte(12);
			context.packetOut.writeByte(1);
			context.packetOut.writeString(context.inputValue);
			context.packetOut.sendPacket();
		} else if (type == 17 || type == 18) {
			int amount;
			try {
				amount = Integer.parseInt(context.inputValue.trim());
			} catch (NumberFormatException e) {
				return;
			}
			app.shop.ShopWindow shop = context.shopWindow;
			if (type == 17) {
				shop.buyItem(shop.buyItemId, amount);
			} else {
				shop.sellItem(shop.sellItemId, amount);
			}
		}
	}

	@Override
	public boolean onKeyChar(int key) {
		return context.inputType != 0 && super.onKeyChar(key);
	}

	@Override
	public void draw() {
		if (context.inputType != 0) {
			super.draw();
		}
	}

	@Override
	public void onUpdate() {
		if (context.inputType == 5) {
			label.text = "Type the name of the player to add and press enter";
		}
		field.text = context.inputText + "*";
	}
}
