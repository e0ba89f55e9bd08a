package ui.widget;

import data.gamefile.ItemRecord;

import app.graph.ClientContext;

import app.graph.GameData;

public class CellWidget extends Widget {
	public int id;
	public int itemId;
	public int quantity;
	public boolean selected;
	public final Widget background;
	public final Widget label;
	public int labelColor = 0;
	public int labelFontSize;

	/**
	 * The widget is one pixel larger than w by h, and the background is inset at (1, 1), so a
	 * one-pixel rim of the cell colour shows.
	 */
	public CellWidget(ClientContext ctx, int itemId, int quantity, int w, int h, boolean selected) {
		super(ctx);
		this.itemId = itemId;
		this.quantity = quantity;
		this.selected = selected;
		width = w+1;
		height = h+1;
		setColors(15790320, 15790320, 128);
		background = new Widget(context);
		background.width = w;
		background.height = h;
		background.x = 1;
		background.y = 1;
		this.addChild(background);
		label = new Widget(context);
		label.x = 3;
		label.y = 0 ;
		label.width = width;
		label.height = height / 2;
		label.fontSize = 0;
		label.textColor = 0xffffff;
		label.pressedTextColor = 0xffffff;
		this.addChild(label);
	}
	
	public CellWidget(ClientContext ctx, int itemId, int quantity, int w, int h) {		
		this(ctx, itemId, quantity, w, h, false);
	}

	@Override
	public void onUpdate() {		
		// A negative itemId or a non-positive quantity counts as empty, the same test hasValue
		// uses.
		if(itemId < 0 || quantity <= 0) {
			background.hasImage = false;//don't render the item image
			label.text = "";
		}else {
			// This runs on every draw, so the image and label are rebuilt from itemId and quantity
			// each frame.
			label.pressedTextColor = label.textColor = labelColor;
			label.fontSize = labelFontSize;
			ItemRecord item = GameData.getItem(itemId);
			background.setImageWithTint(renderer.getSprite(itemId), background.width, background.height, item.price, item.type);
			// The count is shown only when the item record is stackable or the cell is selected.
			label.text = (item.stackable || selected) ? (quantity + "" ) :  "";
		}
	}

	public boolean hasValue() {
		return itemId >= 0 && quantity > 0;
	}
}
