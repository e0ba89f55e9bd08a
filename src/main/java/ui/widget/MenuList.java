/*
 * Pop-up menu of text rows stacked downward: addItem appends a row that runs a MenuAction on
 * button 1, and addSubmenu appends a row that opens a nested MenuList beside it on hover. All rows
 * share the width of the widest text, and totalHeight marks where the next row goes. reset empties
 * and disables the menu, rows are then added again, and resize places and enables it.
 */
package ui.widget;

import input.ClickHandler;

import ui.party.MenuAction;

public class MenuList extends Widget {
	public int totalHeight;
	public int itemWidth;
	public Widget template;
	public MenuList parentMenu;

	public MenuList(Widget button) {
		super(button.context);
		totalHeight = 0;
		itemWidth = 65;
		this.x = button.getAbsoluteX();
		this.y = button.getAbsoluteY();
		touchListener = new ClickHandler(1) {

			@Override
			public boolean onHover(int x, int y) {// close the menus when the pointer leaves them
				// A menu that sits inside another menu stays open while the pointer is over it or
				// over its containing menu.
				if (parent instanceof MenuList && (parent.contains(x, y) || contains(x, y))) {
					return true;
				}
				// parentMenu holds the submenu set by addSubmenu; when the pointer leaves this
				// menu, that submenu and the submenu's own parentMenu, both menus are reset.
				if (!contains(x, y) && (parentMenu == null || !parentMenu.contains(x, y))) {
					if (parentMenu != null && parentMenu.parentMenu != null
							&& parentMenu.parentMenu.contains(x, y)) {
						return true;
					}
					if (parentMenu != null) {
						parentMenu.reset();
					}
					reset();
				}
				return true;
			}
		};

		template = new Widget(button.context);
		template.setColors(0, 13684944, 128);
		template.textColor = 0xffffff;
		template.pressedTextColor = 0xffffff;
		// These later settings override the ones above, so rows get fill 0 at alpha 160, with
		// white text that turns yellow when pressed.
		template.setColors(0, 0, 160);
		template.textColor = 0xffffff;
		template.pressedTextColor = 0xffff00;
		template.fontSize = 1;
		template.hasBorder = false;
		template.centerText = true;
		template.plainLabel = false;
	}

	public void reset() {// reset the menu from scratches
		parentMenu = null;
		enabled = false;
		// Rows and submenus are all removed, so callers add rows again before calling resize.
		children.clear();
		this.width = 65;
		this.height = 0;
		this.x = 0;
		this.y = 0;
		totalHeight = 0;
		itemWidth = 65;
	}

	public void resize(int x, int y) {
		this.x = x;
		this.y = y;
		enabled = true;
		this.height = totalHeight + 2;
	}

	public void addItem(String newText, final MenuAction action) {
		Widget item = new Widget(context);// menu button widget
		// For text measuring 40, w is 70, which raises itemWidth from 65 to 70 and widens every
		// existing child, submenus included.
		int w = (int)(1.75f * renderer.measureWidth(template.fontSize, newText));
		int h = (int)(renderer.getLineHeight(template.fontSize) * 1.35f);// get font height;

		if (w >= itemWidth) {
			itemWidth = w;
			for(Widget wd: children) {
				wd.width = itemWidth;
			}
		}
		item.width = itemWidth;
		// For a line height of 12, h is 16; the row is 15 high and sits at totalHeight + 1,
		// leaving a one-pixel gap above it.
		item.height = h - 1;
		item.setColors(template.bgColor, template.pressedColor, template.bgAlpha);
		item.textColor = 0xffffff;
		item.pressedTextColor = 0xff0000;

		int menuY = totalHeight + 1;
		item.x = 0;
		item.y = menuY;

		item.centerText = template.centerText;
		item.text = newText;
		item.plainLabel = template.plainLabel;
		item.setBorderColors(template.borderColor, pressedBorderColor);
		item.hasBorder = template.hasBorder;
		item.fontSize = template.fontSize;
		item.textColor = template.textColor;
		item.pressedTextColor = template.pressedTextColor;
		item.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {// make an
																	// action
																	// on
																	// touch
																	// down
				if (button == 1) {
					// The menu is cleared and disabled before the action runs, so an action that
					// rebuilds the menu starts from empty.
					reset();
					action.run();

				}
				return true;
			}

			@Override
			public boolean onHover(int x, int y) {
				return contains(x, y);
			}
		};// register the touch listener

		totalHeight += h;
		width = itemWidth;
		this.height = totalHeight;

		addChild(item);
	}

	public void addSubmenu(String text, final MenuList additionalMenu) {
		Widget item = new Widget(context);// menu button widget
		// Submenu rows are measured at font size 0 without the 1.75 factor, and they start at
		// totalHeight with no gap.
		int w = renderer.measureWidth(0, text);
		int h = renderer.getLineHeight(0) + 3;// get font height;

		if (w > itemWidth) {
			itemWidth = w;
			for(Widget child: children) {
				child.width = itemWidth;
			}
		}
		final int menuY = totalHeight;
		item.width = itemWidth;
		item.height = h;
		item.x = 0;
		item.y = menuY;
		item.text = text;
		item.setColors(template.bgColor, template.pressedColor, template.bgAlpha);
		item.plainLabel = template.plainLabel;
		item.setBorderColors(template.borderColor, pressedBorderColor);
		item.hasBorder = template.hasBorder;
		item.fontSize = template.fontSize;
		item.textColor = template.textColor;
		item.pressedTextColor = template.pressedTextColor;

		item.centerText = template.centerText;
		item.touchListener = new ClickHandler(1) {
			@Override
			public boolean onHover(int x, int y) {

				if (item.contains(x, y)) {
					if (!additionalMenu.enabled) {
						// This button's own submenu opens, at x equal to this menu's width, at
						// this button's row, and is the one that keeps the menu open.
						parentMenu = additionalMenu;
						additionalMenu.enabled = true;
						additionalMenu.x = width;
						additionalMenu.y = menuY;
					}
					return true;
				} else {
					return false;
				}
			}

			@Override
			public boolean onTouchMove(int x, int y, int button) {
				return true;
			}
		};

		// The newest submenu becomes parentMenu and stays hidden until its row is hovered.
		parentMenu = additionalMenu;
		additionalMenu.enabled = false;

		totalHeight += h;
		width = itemWidth;
		this.height = totalHeight;

		// The submenu is a child placed relative to this menu, and it is added before its row, so
		// it receives input first.
		addChild(additionalMenu);
		addChild(item);
	}
}
