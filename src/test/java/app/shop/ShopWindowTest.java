/*
 * Fills the shop window's buy list and the player's inventory directly. It then checks the cells
 * shown and the packets sent by left taps, by right-click menu rows and by typed amounts. It also
 * covers the price label, scrolling a long list and closing the shop.
 */
package app.shop;

import static org.junit.Assert.*;

import app.graph.GameHarness;
import org.junit.Test;
import ui.widget.CellWidget;

public class ShopWindowTest extends GameHarness {
	final ShopWindow shop = game.shopWindow;

	/**
	 * A right click (button 2) opens the context menu over the cell, then a left tap picks the
	 * given row.
	 */
	void menu(CellWidget cell, int row) {
		tap(2, cell);
		assertTrue(shop.contextMenu.enabled);
		tap(1, shop.contextMenu.getChild(row));
	}

	@Test
	public void shop() {
		assertFalse(shop.enabled);
		// addItem takes an item id and a quantity; in the paging check below, the 32nd item, added
		// with quantity 32, shows it in cell 31.
		shop.addItem(3, 100); // arrows
		shop.addItem(1, 2);
		shop.addItem(0, 1000); // coins
		// Inventory ids 0, 4, 4 and 3 with counts 500, 1, 1 and 20; a count of 1 gets a blank
		// label.
		int[] inventory = {0, 4, 4, 3};
		System.arraycopy(inventory, 0, game.itemIds, 0, 4);
		System.arraycopy(new int[] {500, 1, 1, 20}, 0, game.itemCounts, 0, 4);
		game.itemCount = 4;
		shop.enabled = true;
		game.drawFrame();
		assertEquals(1, shop.buySlots.getCell(1).itemId);
		// Three shop items fill cells 0 to 2, so cell 3 is empty (-1).
		assertEquals(-1, shop.buySlots.getCell(3).itemId);
		assertEquals(20, shop.sellSlots.getCell(3).quantity);
		assertEquals(-1, shop.sellSlots.getCell(4).itemId);
		assertEquals("500", shop.sellSlots.getCell(0).label.text);
		assertEquals("", shop.sellSlots.getCell(1).label.text);

		// A left tap on buy cell 1 and on sell cell 3 each send one packet ending [0][1] and
		// [0][3]. The tap on empty buy cell 5 and the right click on empty sell cell 6 send
		// nothing and open no menu.
		tap(1, shop.buySlots.getCell(1));
		tap(1, shop.sellSlots.getCell(3));
		tap(1, shop.buySlots.getCell(5));
		tap(2, shop.sellSlots.getCell(6));
		assertEquals("199:[29][0][0][1] | 199:[29][1][0][3]", sent());
		assertFalse(shop.contextMenu.enabled);

		// Every menu row below lies over a filled cell, which must not take the tap.
		for (int i = 3; i < 32; i++) {
			shop.addItem(6, 1);
		}
		// The inventory grows to 30 entries and the shop to 32, so cells under every menu row hold
		// items.
		for (int i = 4; i < 30; i++) {
			game.itemIds[i] = 6;
			game.itemCounts[i] = 1;
		}
		game.itemCount = 30;
		game.drawFrame();
		menu(shop.buySlots.getCell(0), 2);
		menu(shop.buySlots.getCell(0), 4);
		// The four-byte amounts are 5 and 100, with 'd' being byte 100 printed as a character.
		assertEquals("199:[29][2][0][3][0][0][0][5] | 199:[29][2][0][3][0][0][0]d", sent());
		menu(shop.buySlots.getCell(0), 5);
		// Row 5 asks for an amount; the typed 12, ended by a newline, is sent as a four-byte 12.
		type("12\n");
		assertEquals("199:[29][2][0][3][0][0][0][12]", sent());
		menu(shop.buySlots.getCell(0), 5);
		type("1x\n");
		assertEquals("an amount that is no number sends nothing", "", sent());
		// The non-numeric amount also ends the input, with inputType back at 0.
		assertEquals(0, game.inputType);
		// Sell row 4 on cell 0 sends its whole count of 500 ([0][0][1][244]); on cell 1 it sends
		// 2, the total of both id-4 inventory entries.
		menu(shop.sellSlots.getCell(0), 4);
		menu(shop.sellSlots.getCell(1), 4);
		menu(shop.sellSlots.getCell(1), 5);
		// Row 5 opens amount entry as input type 18, and the typed 7 is then sent.
		assertEquals(18, game.inputType);
		type("7\n");
		assertEquals("199:[29][3][0][0][0][0][1][244] | 199:[29][3][0][4][0][0][0][2] | 199:[29][3][0][4][0][0][0][7]",
				sent());

		shop.showBuyPrice(1, 26);
		assertEquals("Buy @lre@Bronze sword@whi@ for 26 gp", shop.priceLabel.text);
		shop.showSellPrice(0, 1);
		assertEquals("Sell @lre@Coins@whi@ for 1 gp", shop.priceLabel.text);

		// 40 items page by the list's scroll bar, 8 to a row.
		shop.clearItems();
		for (int i = 0; i < 40; i++) {
			shop.addItem(i % 16, i + 1);
		}
		game.drawFrame();
		assertEquals(32, shop.buySlots.getCell(31).quantity);
		// Tapping the item list's scroll bar 150 below the top scrolls one row, so buy cell 0
		// shows the 9th item, quantity 9, with 8 items to a row.
		int barX = shop.getAbsoluteX() + 8 + shop.width - 14 - 6;
		tap(1, barX, shop.getAbsoluteY() + 150);
		game.drawFrame();
		assertEquals(1, shop.itemList.scrollPositions[shop.itemListScroll]);
		assertEquals(9, shop.buySlots.getCell(0).quantity);

		// The close button is the next-to-last child; closing sends [29][4].
		tap(1, shop.getChild(shop.children.size() - 2));
		assertFalse(shop.enabled);
		assertEquals("199:[29][4]", sent());
	}
}
