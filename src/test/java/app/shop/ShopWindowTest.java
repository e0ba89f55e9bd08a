package app.shop;

import static org.junit.Assert.*;

import app.graph.ClientSettings;
import app.graph.GameData;
import app.graph.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.widget.CellWidget;

@RunWith(RobolectricTestRunner.class)
public class ShopWindowTest {
	final GameHarness h = new GameHarness();
	final ShopWindow shop = h.game.shopWindow;

	void menu(CellWidget cell, int row) {
		h.tap(2, cell);
		assertTrue(shop.contextMenu.enabled);
		h.tap(1, shop.contextMenu.getChild(row));
	}

	@Test
	public void shop() throws Exception {
		ClientSettings.dataDirectory = "stubs/updateserver/files";
		GameData.loadAll();
		assertFalse(shop.enabled);
		shop.addItem(3, 100); // arrows
		shop.addItem(1, 2);
		shop.addItem(0, 1000); // coins
		int[] inventory = {0, 4, 4, 3};
		System.arraycopy(inventory, 0, h.game.itemIds, 0, 4);
		System.arraycopy(new int[] {500, 1, 1, 20}, 0, h.game.itemCounts, 0, 4);
		h.game.itemCount = 4;
		shop.enabled = true;
		h.game.drawFrame();
		assertEquals(1, shop.buySlots.getCell(1).sprite);
		assertEquals(-1, shop.buySlots.getCell(3).sprite);
		assertEquals(20, shop.sellSlots.getCell(3).quantity);
		assertEquals(-1, shop.sellSlots.getCell(4).sprite);
		assertEquals("500", shop.sellSlots.getCell(0).label.text);
		assertEquals("", shop.sellSlots.getCell(1).label.text);

		h.tap(1, shop.buySlots.getCell(1));
		h.tap(1, shop.sellSlots.getCell(3));
		h.tap(1, shop.buySlots.getCell(5));
		h.tap(2, shop.sellSlots.getCell(6));
		assertEquals("199:[29][0][0][1] | 199:[29][1][0][3]", h.sent());
		assertFalse(shop.contextMenu.enabled);

		menu(shop.buySlots.getCell(0), 2);
		menu(shop.buySlots.getCell(0), 4);
		assertEquals("199:[29][2][0][3][0][0][0][5] | 199:[29][2][0][3][0][0][0]d", h.sent());
		menu(shop.buySlots.getCell(0), 5);
		h.type("12\n");
		assertEquals("199:[29][2][0][3][0][0][0][12]", h.sent());
		menu(shop.buySlots.getCell(0), 5);
		h.type("1x\n");
		assertEquals("an amount that is no number sends nothing", "", h.sent());
		assertEquals(0, h.game.inputType);
		menu(shop.sellSlots.getCell(0), 4);
		menu(shop.sellSlots.getCell(1), 4);
		menu(shop.sellSlots.getCell(1), 5);
		assertEquals(18, h.game.inputType);
		h.type("7\n");
		assertEquals("199:[29][3][0][0][0][0][1][244] | 199:[29][3][0][4][0][0][0][2] | 199:[29][3][0][4][0][0][0][7]",
				h.sent());

		shop.showBuyPrice(1, 26);
		assertEquals("Buy @lre@Bronze sword@whi@ for 26 gp", shop.priceLabel.text);
		shop.showSellPrice(0, 1);
		assertEquals("Sell @lre@Coins@whi@ for 1 gp", shop.priceLabel.text);

		// 40 items page by the list's scroll bar, 8 to a row.
		shop.clearItems();
		for (int i = 0; i < 40; i++) {
			shop.addItem(i % 16, i + 1);
		}
		h.game.drawFrame();
		assertEquals(32, shop.buySlots.getCell(31).quantity);
		int barX = shop.getAbsoluteX() + 8 + shop.width - 14 - 6;
		h.tap(1, barX, shop.getAbsoluteY() + 150);
		h.game.drawFrame();
		assertEquals(1, shop.itemList.scrollPositions[shop.itemListScroll]);
		assertEquals(9, shop.buySlots.getCell(0).quantity);

		h.tap(1, shop.getChild(shop.children.size() - 2));
		assertFalse(shop.enabled);
		assertEquals("199:[29][4]", h.sent());
	}
}
