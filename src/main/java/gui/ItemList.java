package gui;

import render.AssetStore;

/**
 * A set of scroll lists and text fields addressed by id. The owner rebuilds a list every update:
 * updateScroll keeps the scroll position within the rows added last time and starts a new count,
 * then addItem registers each row again. A click on a list's scroll bar (the 12 pixels at its
 * right edge) moves one row up in its upper half and one row down in its lower half, a wheel over
 * a list moves it by the turn; a click on a text field focuses it.
 */
public class ItemList {
	public final AssetStore assets;
	public int color = 0x384858;
	public int[] x, y, width, height, font, maxLength, itemCount, scrollPositions;
	public boolean[] isTextField;
	public String[] text;
	public int count;
	public int focused = -1;

	public ItemList(AssetStore assets, int capacity) {
		this.assets = assets;
		x = new int[capacity];
		y = new int[capacity];
		width = new int[capacity];
		height = new int[capacity];
		font = new int[capacity];
		maxLength = new int[capacity];
		itemCount = new int[capacity];
		scrollPositions = new int[capacity];
		isTextField = new boolean[capacity];
		text = new String[capacity];
	}

	public int addList(int x, int y, int w, int h, int maxItems, int font, boolean bordered) {
		int id = count++;
		setBounds(id, x, y, w, h);
		this.font[id] = font;
		maxLength[id] = maxItems;
		return id;
	}

	public int addTextField(int x, int y, int w, int h, int font, int maxLength, boolean password, boolean bordered) {
		int id = addList(x, y, w, h, maxLength, font, bordered);
		isTextField[id] = true;
		text[id] = "";
		return id;
	}

	public void setBounds(int id, int x, int y, int w, int h) {
		this.x[id] = x;
		this.y[id] = y;
		width[id] = w;
		height[id] = h;
	}

	public void updateScroll(int id) {
		scrollPositions[id] = Math.max(0, Math.min(scrollPositions[id], itemCount[id] - 1));
		itemCount[id] = 0;
	}

	public void addItem(int id, int index, String text, int value, String extra, String extra2) {
		if (index < maxLength[id]) {
			itemCount[id] = Math.max(itemCount[id], index + 1);
		}
	}

	public void clearList(int id) {
		itemCount[id] = 0;
		scrollPositions[id] = 0;
	}

	public String getText(int id) {
		return text[id];
	}

	/**
	 * Types a key into the focused text field (backspace deletes, other control keys are dropped,
	 * the text stops at the field's maximum length); false when no field has focus.
	 */
	public boolean keyTyped(int key) {
		if (focused < 0) {
			return false;
		}
		if (key == '\b') {
			text[focused] = text[focused].substring(0, Math.max(0, text[focused].length() - 1));
		} else if (key >= ' ' && text[focused].length() < maxLength[focused]) {
			text[focused] += (char) key;
		}
		return true;
	}

	public void handleTouch(int mouseX, int mouseY, int button, int lastButton) {
		handleTouch(mouseX, mouseY, button, lastButton, 0);
	}

	/**
	 * lastButton is the press being dispatched; only it counts as a click. scroll is a wheel's
	 * turn over a list, in rows (positive scrolls down).
	 */
	public void handleTouch(int mouseX, int mouseY, int button, int lastButton, int scroll) {
		if (lastButton == 0 && scroll == 0) {
			return;
		}
		for (int id = 0; id < count; id++) {
			if (mouseX < x[id] || mouseY < y[id] || mouseX >= x[id] + width[id] || mouseY >= y[id] + height[id]) {
				continue;
			}
			int step = scroll;
			if (isTextField[id]) {
				if (lastButton != 0) {
					focused = id;
				}
				continue;
			}
			if (lastButton != 0 && mouseX >= x[id] + width[id] - 12) {
				step = mouseY < y[id] + height[id] / 2 ? -1 : 1;
			}
			scrollPositions[id] = Math.max(0, Math.min(scrollPositions[id] + step, itemCount[id] - 1));
		}
	}

	public void draw() {
		for (int id = 0; id < count; id++) {
			if (isTextField[id]) {
				assets.drawString(x[id] + 2, y[id] + assets.getLineHeight(font[id]), text[id] + (focused == id ? "*" : ""),
						font[id], 0xffffff, 0);
			} else {
				int barX = x[id] + width[id] - 12;
				assets.fillRect(barX, y[id], 12, height[id], color, 192);
				int rows = Math.max(1, itemCount[id]);
				int thumb = Math.max(12, height[id] / rows);
				int thumbY = y[id] + (height[id] - thumb) * scrollPositions[id] / Math.max(1, rows - 1);
				assets.fillRect(barX + 2, thumbY, 8, thumb, 0xc0c0c0, 255);
			}
		}
	}
}
