/*
 * Builds a fixed-size shop window with a buy grid fed from the items list and a sell grid fed from
 * the client's inventory arrays, plus a price label, a close button and a shared context menu.
 * Cell events and menu actions turn into packets that all start with 199 and 29, followed by an
 * action byte: 0 buy price, 1 sell price, 2 buy, 3 sell, 4 close. onUpdate runs the layout each
 * update: it recenters the window, restyles the menu, sizes the scroll list and refills all 32 buy
 * cells and 30 sell cells. The scroll position of itemList picks which eight-item row of items
 * appears first in the buy grid.
 */
package app.shop;

import gui.ItemList;

import app.graph.ClientContext;
import app.graph.GameData;

import text.TextUtil;

import java.util.ArrayList;

import input.ClickHandler;
import ui.party.MenuAction;
import ui.widget.CellWidget;
import ui.widget.GridWidget;
import ui.widget.MenuList;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

public class ShopWindow extends Widget {

	/**
	 * One shop entry: the item id shown in a buy cell and the stock shown as that cell's quantity.
	 */
	public class ShopItem {
		public int itemId;
		public int stock;
		public ShopItem(int itemId, int stock) {
			this.itemId = itemId;
			this.stock = stock;
		}
	}

	/**
	 * List order is display order; addItem appends, clearItems empties it, and onUpdate reads it
	 * eight entries per grid row.
	 */
	public ArrayList<ShopItem> items = new ArrayList<>();

	public final ItemList itemList;
	/**
	 * Handle returned by addList; every later itemList call passes it to address this list.
	 */
	public final int itemListScroll;
	public final MenuList contextMenu;

	/** Widget for the buy-from-shop grid cells (8 x 4) */
	public final GridWidget buySlots;

	/** Widget for the sell-from-inventory grid cells (10 x 3) */
	public final GridWidget sellSlots;

	/** Text label that displays the buy or sell price of an item */
	public final Widget priceLabel;

	/**
	 * Item ids recorded by the Buy X and Sell X entries when their quantity prompt opens.
	 */
	public int buyItemId;
	public int sellItemId;

	public ShopWindow(ClientContext clientContext) {
		super(clientContext);
		setColors(10000536, 10000536, 160);
		setBorderColors(0, 0);
		center();

		// Hover and touch-up hand the mouse state to the item list (its scroll bar); touch-down
		// always reports handled.
		touchListener = new ClickHandler(1) {
			@Override
			public boolean onHover(int x, int y) {
				itemList.handleTouch(ShopWindow.this.context.mouseX, ShopWindow.this.context.mouseY, ShopWindow.this.context.mouseButton, ShopWindow.this.context.lastMouseButton);
				return true;
			}

			@Override
			public boolean onTouchUp(int button, int x, int y) {
				itemList.handleTouch(ShopWindow.this.context.mouseX, ShopWindow.this.context.mouseY, ShopWindow.this.context.mouseButton, ShopWindow.this.context.lastMouseButton);
				return true;
			}

			@Override
			public boolean onTouchDown(int button, int x, int y) {
				itemList.handleTouch(ShopWindow.this.context.mouseX, ShopWindow.this.context.mouseY, ShopWindow.this.context.mouseButton, ShopWindow.this.context.lastMouseButton);
				return true;
			}

		};
		itemList = new ItemList(clientContext.assets, 3);
		itemListScroll = itemList.addList(
			getAbsoluteX() + 10, getAbsoluteY() + 25,
			width / 2, height - 55, 400, 7, true
		);
		// The fixed size is set here, before the title bar and menu host copy width and height.
		width = 425;
		height = 294;
		Widget titleBar = new Widget(clientContext);
		titleBar.text = "Deadman Vendor";
		titleBar.centerText = true;
		titleBar.textColor = 16777215;
		titleBar.pressedTextColor = 16777215;
		titleBar.fontSize = 1;
		titleBar.setColors(13175581, 13175581, 255);
		titleBar.x = 1;
		titleBar.y = 1;
		titleBar.width = width - 2;
		titleBar.height = 13;
		addChild(titleBar);
		// Created early so the grid listeners can fill it, but added as the last child at the end
		// of the constructor.
		contextMenu = new MenuList(this);
		// Covers the window, so taps reach the open menu before the grids.
		Widget menuHost = new Widget(clientContext);
		menuHost.width = width;
		menuHost.height = height;
		menuHost.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				return contextMenu.onTouchDown(button, x, y);
			}
		};
		addChild(menuHost);
		CellWidget sellSlotTemplate = new CellWidget(context, 0, 0, 39, 27);
		sellSlotTemplate.labelFontSize = 0;
		sellSlotTemplate.labelColor = 0x00FFFF;
		sellSlots = new GridWidget(context, sellSlotTemplate, 10, 3);
		sellSlots.x = 5;
		sellSlots.y = height - 90;
		sellSlots.listener = new GridWidget.CellListener() {
			@Override
			public boolean onCellEvent(CellWidget slot, int event) {
				// Empty cells ignore all events and return false; event 1 requests the sell price,
				// event 2 builds the menu.
				if (!slot.hasValue()) return false;
				if (event == 1) inspectSellItem(ShopWindow.this, slot);
				if (event == 2) {
					// An already open menu is reset first so entries from a previously clicked
					// cell are not kept.
					if (ShopWindow.this.contextMenu.enabled) ShopWindow.this.contextMenu.reset();
					contextMenu.addItem("Check price", new MenuAction() {
						@Override
						public void run() {
							inspectSellItem(ShopWindow.this, slot);
						}
					});
					contextMenu.addItem("Sell 1", new MenuAction() {
						@Override
						public void run() {
							ShopWindow.this.sellItem(slot.itemId, 1);
						}
					});
					contextMenu.addItem("Sell 5", new MenuAction() {
						@Override
						public void run() {
							ShopWindow.this.sellItem(slot.itemId, 5);
						}
					});
					contextMenu.addItem("Sell 10", new MenuAction() {
						@Override
						public void run() {
							ShopWindow.this.sellItem(slot.itemId, 10);
						}
					});
					contextMenu.addItem("Sell All", new MenuAction() {
						@Override
						public void run() {
							// Totals every inventory slot holding this cell's id: with the item's
							// stackable flag set each slot adds its stack count, otherwise each slot
							// adds 1. Two slots of 5 and 3 give 8 with the flag, 2 without.
							int itemId = context.itemIds[slot.id];
							int total = 0;
							int l = 0;
							do {
								if (l >= context.itemCount) break;
								if (context.itemIds[l] == itemId) {
									if (GameData.getItem(itemId).stackable) total += context.itemCounts[l];
									else total++;
								}
								l++;
							} while (true);
							ShopWindow.this.sellItem(slot.itemId, total);
						}
					});
					contextMenu.addItem("Sell X", new MenuAction() {
						@Override
						public void run() {
							// Opens prompt 18 and records the item id in sellItemId; nothing is
							// sent from this entry.
							context.showPrompt(new String[] {"Type the number of items to sell and press enter"}, 18, true);
							sellItemId = slot.itemId;
						}
					});
					// Places the menu half a cell left of and 10 pixels above the mouse, relative
					// to the window.
					ShopWindow.this.contextMenu.resize(
						ShopWindow.this.context.mouseX - ShopWindow.this.getAbsoluteX() - (slot.width / 2),
						ShopWindow.this.context.mouseY - ShopWindow.this.getAbsoluteY() - 10
					);
					// Clamp menu so it doesn't overflow the shop window bounds
					int x = ShopWindow.this.context.mouseX - ShopWindow.this.getAbsoluteX() - (slot.width / 2);
					int y = ShopWindow.this.context.mouseY - ShopWindow.this.getAbsoluteY() - 10;
					// If the menu's right edge reaches the window's right edge it is pinned flush
					// to it: window width 425 with a 100-wide menu gives x = 325. The bottom edge
					// is handled the same way.
					if (ShopWindow.this.contextMenu.getAbsoluteX() + ShopWindow.this.contextMenu.width >= ShopWindow.this.getAbsoluteX() + ShopWindow.this.width)
						x = ShopWindow.this.width - ShopWindow.this.contextMenu.width;
					if (ShopWindow.this.contextMenu.getAbsoluteY() + ShopWindow.this.contextMenu.height >= ShopWindow.this.getAbsoluteY() + ShopWindow.this.height)
						y = ShopWindow.this.height - ShopWindow.this.contextMenu.height;
					ShopWindow.this.contextMenu.x = x;
					ShopWindow.this.contextMenu.y = y;
					return true;
				}
				return false;
			}
		};
		addChild(sellSlots);
		CellWidget buySlotTemplate = new CellWidget(context, 0, 0, 49, 34, true);
		buySlotTemplate.labelFontSize = 1;
		buySlotTemplate.labelColor = 0xFF00;
		buySlots = new GridWidget(context, buySlotTemplate, 8, 4);
		buySlots.x = 5;
		buySlots.y = 28;
		buySlots.listener = new GridWidget.CellListener() {

			@Override
			public boolean onCellEvent(CellWidget slot, int event) {
				// Same rules as the sell grid, but with buy actions; Buy All passes the cell's
				// quantity, which onUpdate set from the shop's stock.
				if (!slot.hasValue()) return false;
				if (event == 1) inspectBuyItem(ShopWindow.this, slot);
				if (event == 2) {
					if (contextMenu.enabled) contextMenu.reset();
					contextMenu.addItem("Check price", new MenuAction() {
						@Override
						public void run() {
							inspectBuyItem(ShopWindow.this, slot);
						}
					});
					contextMenu.addItem("Buy 1", new MenuAction() {
						@Override
						public void run() {
							buyItem(slot.itemId, 1);
						}
					});
					contextMenu.addItem("Buy 5", new MenuAction() {
						@Override
						public void run() {
							buyItem(slot.itemId, 5);
						}
					});
					contextMenu.addItem("Buy 10", new MenuAction() {
						@Override
						public void run() {
							buyItem(slot.itemId, 10);
						}
					});
					contextMenu.addItem("Buy All", new MenuAction() {
						@Override
						public void run() {
							buyItem(slot.itemId, slot.quantity);
						}
					});
					contextMenu.addItem("Buy X", new MenuAction() {
						@Override
						public void run() {
							// Opens prompt 17 and records the item id in buyItemId; nothing is
							// sent from this entry.
							context.showPrompt(new String[] {"Type the number of items to buy and press enter"}, 17, true);
							buyItemId = slot.itemId;
						}
					});
					int x = ShopWindow.this.context.mouseX - ShopWindow.this.getAbsoluteX() - (slot.width / 2);
					int y = ShopWindow.this.context.mouseY - ShopWindow.this.getAbsoluteY() - 10;
					contextMenu.resize(
						ShopWindow.this.context.mouseX - ShopWindow.this.getAbsoluteX() - (slot.width / 2),
						ShopWindow.this.context.mouseY - ShopWindow.this.getAbsoluteY() - 10
					);
					// Clamp menu so it doesn't overflow the shop window bounds
					if (ShopWindow.this.contextMenu.getAbsoluteX() + ShopWindow.this.contextMenu.width >= ShopWindow.this.getAbsoluteX() + ShopWindow.this.width)
						x = ShopWindow.this.width - ShopWindow.this.contextMenu.width;
					if (ShopWindow.this.contextMenu.getAbsoluteY() + ShopWindow.this.contextMenu.height >= ShopWindow.this.getAbsoluteY() + ShopWindow.this.height)
						y = ShopWindow.this.height - ShopWindow.this.contextMenu.height;
					contextMenu.x = x;
					contextMenu.y = y;
					return true;
				}
				// A plain click on a filled buy cell reports handled only while the context menu
				// is closed, so an open menu can still take the click.
				if (event == 1) return !contextMenu.enabled;
				else return false;
			}

		};
		addChild(buySlots);
		addChild(WidgetFactory.createTextNode(context, "Inventory", 5, 185, 1));
		addChild(WidgetFactory.createTextNode(context, "Shop items", 5, 12, 1));
		priceLabel = WidgetFactory.createPlainNode(context, "Click on an item to view price", 120, 170, 170, 30, 1);
		addChild(priceLabel);
		Widget closeButton = WidgetFactory.createTextPanel(context, "Close window", width - 100, 0, 100, 15);
		closeButton.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				// Only button 1 closes; the handler still returns false either way.
				if (button == 1) {
					// Close the shop window locally and notify the server
					ShopWindow.this.enabled = false;
					// Action byte 4 carries no item id, unlike the price, buy and sell packets.
					ShopWindow.this.context.packetOut.beginPacket(199);
					ShopWindow.this.context.packetOut.writeByte(29);
					ShopWindow.this.context.packetOut.writeByte(4);
					ShopWindow.this.context.packetOut.sendPacket();
				}
				return false;
			}

		};
		addChild(closeButton);
		addChild(contextMenu);
	}

	/**
	 * Sends action 1 with the cell's item id as a short; the price is shown only when
	 * showSellPrice is called.
	 */
	public static void inspectSellItem(ShopWindow shop, CellWidget cell) {
		shop.context.packetOut.beginPacket(199);
		shop.context.packetOut.writeByte(29);
		shop.context.packetOut.writeByte(1);
		shop.context.packetOut.writeShort(cell.itemId);
		shop.context.packetOut.sendPacket();
	}

	/**
	 * Sends action 0 with the cell's item id as a short, the buy-side twin of inspectSellItem.
	 */
	public static void inspectBuyItem(ShopWindow shop, CellWidget cell) {
		shop.context.packetOut.beginPacket(199);
		shop.context.packetOut.writeByte(29);
		shop.context.packetOut.writeByte(0);
		shop.context.packetOut.writeShort(cell.itemId);
		shop.context.packetOut.sendPacket();
	}

	/**
	 * itemId is the item id taken from the cell's value, not a grid position; amount is sent as an
	 * int.
	 */
	public void buyItem(int itemId, int amount) {
		context.packetOut.beginPacket(199);
		context.packetOut.writeByte(29);
		context.packetOut.writeByte(2);
		context.packetOut.writeShort(itemId);
		context.packetOut.writeInt(amount);
		context.packetOut.sendPacket();
	}

	/**
	 * Same layout as buyItem with action byte 3; Sell All and Sell X also arrive here with their
	 * counted or typed amount.
	 */
	public void sellItem(int itemId, int amount) {
		context.packetOut.beginPacket(199);
		context.packetOut.writeByte(29);
		context.packetOut.writeByte(3);
		context.packetOut.writeShort(itemId);
		context.packetOut.writeInt(amount);
		context.packetOut.sendPacket();
	}

	/** Updates the price label for a shop item; color-tagged: @lre@ before the item name, @whi@ before the price */
	public void showBuyPrice(int itemId, int price) {
		// With price 120 the label reads "Buy @lre@" plus the item name plus "@whi@ for 120 gp".
		priceLabel.text = TextUtil.concat("Buy @lre@", GameData.getItem(itemId).getName(), "@whi@ for ", price,
				" gp");
	}

	/** Updates the price label for an inventory item; color-tagged: @lre@ before the item name, @whi@ before the price */
	public void showSellPrice(int itemId, int price) {
		priceLabel.text = TextUtil.concat("Sell @lre@", GameData.getItem(itemId).getName(), "@whi@ for ", price,
				" gp");
	}

	/** Positions the window, styles the context menu and fills the shop and inventory cells */
	@Override
	public void onUpdate() {
		width = 425;
		height = 294;
		// Centers the window on screen and shifts it 15 pixels down: a 765-wide screen gives x =
		// (765 - 425) / 2 = 170.
		this.x = (context.screenWidth - 425) / 2;
		this.y = (context.screenHeight - 294) / 2 + 15;
		// Template used for the context menu entries
		Widget menuTemplate = new Widget(context);
		menuTemplate.setColors(0, 0, 160);
		menuTemplate.textColor = 16777215;
		menuTemplate.pressedTextColor = 16776960;
		menuTemplate.fontSize = 1;
		menuTemplate.hasBorder = false;
		menuTemplate.centerText = true;
		menuTemplate.centeredInWidth = false;
		contextMenu.template = menuTemplate;
		contextMenu.setColors(13684944, 13684944, 160);
		contextMenu.hasBorder = false;
		// Runs after x and y are set above, because the bounds use the window's absolute position.
		itemList.setBounds(itemListScroll, getAbsoluteX() + 8, getAbsoluteY() + 27, width - 14, 142);
		itemList.updateScroll(itemListScroll);
		// Adds a blank row per eight items plus four more, so 20 items give 20 / 8 + 4 = 6 rows
		// for the scroll list to range over.
		for (int row = 0; row < items.size() / 8 + 4; row++)
			itemList.addItem(itemListScroll, row, "", 0, null, null);
		// Each scroll step skips one grid row: scroll position 2 makes the first buy cell show
		// items.get(16).
		int index = itemList.scrollPositions[itemListScroll] * 8;
		for (int j = 0; j < 32; j++) {
			CellWidget cell = buySlots.getCell(j);
			int value = 0;
			int count = -1;
			// Cells past the end of items get item id -1 and quantity -1, unlike empty sell cells,
			// which get quantity 0.
			if (index >= items.size()) {
				value = -1;
			} else {
				ShopItem entry = items.get(index);
				count = entry.stock;
				value = entry.itemId;
			}
			cell.quantity = count;
			cell.itemId = value;
			// Only the eight cells of the top row have their selection cleared.
			if (j <= 7) cell.selected = false;
			index++;
		}
		// The sell grid mirrors the first 30 inventory slots directly; slots at or beyond
		// itemCount are cleared to id -1.
		for (int i = 0; i < 30; i++) {
			if (i < context.itemCount) {
				int itemId = context.itemIds[i];
				int count = context.itemCounts[i];
				CellWidget cell = sellSlots.getCell(i);
				cell.itemId = itemId;
				cell.quantity = count;
			} else {
				CellWidget cell = sellSlots.getCell(i);
				cell.itemId = -1;
				cell.quantity = 0;
			}
		}
	}

	/** Adds an item to the shop's buy list */
	public void addItem(int itemId, int stock) {
		items.add(new ShopItem(itemId, stock));
	}

	/** Clears the shop items list */
	public void clearItems() {
		items.clear();
	}

	@Override
	public void onLayoutDone() {
		// Runs once layout has finished, after onUpdate has set the list's bounds and rows.
		itemList.draw();
	}

}
