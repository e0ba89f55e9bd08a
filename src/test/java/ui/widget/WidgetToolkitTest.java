package ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.graph.ClientSettings;
import app.graph.GameData;
import app.graph.GameInput;
import app.sprite.SpriteSheet;
import net.PacketBuffer;
import render.AssetStore;
import ui.party.MenuAction;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetToolkitTest {
	GameInput game;
	Bitmap frame;
	String chosen;

	@Before
	public void createGame() {
		frame = Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565);
		game = new GameInput(new AssetStore(frame), new PacketBuffer(new ByteArrayOutputStream()));
		game.createWidgets();
	}

	MenuAction choose(final String name) {
		return new MenuAction() {
			@Override
			public void run() {
				chosen = name;
			}
		};
	}

	@Test
	public void textPanelAndInputFieldDrawAndTakeTyping() {
		Widget panel = WidgetFactory.createTextPanel(game, "Hello", 10, 10, 100, 20);
		Widget field = WidgetFactory.createInputField(game, 10, 50, 100, 20);
		game.root.addChild(panel);
		game.root.addChild(field);
		for (char c : "ab~\u00e9c".toCharArray()) {
			game.keyTyped(c);
		}
		assertEquals("ab~c*", field.text);
		game.keyTyped('\b');
		game.keyTyped('\b');
		assertEquals("ab*", field.text);
		game.drawFrame();
		assertNotEquals(Color.BLACK, frame.getPixel(12, 12));
		assertEquals(Color.BLACK, frame.getPixel(200, 200));
	}

	@Test
	public void menuItemsAndSubmenuItemsAreChosenByTouch() {
		Widget anchor = WidgetFactory.createTextPanel(game, "Menu", 100, 100, 40, 20);
		game.root.addChild(anchor);
		MenuList menu = new MenuList(anchor);
		MenuList sub = new MenuList(anchor);
		sub.addItem("Deep", choose("deep"));
		menu.addItem("Open", choose("open"));
		menu.addSubmenu("More", sub);
		game.root.addChild(menu);
		menu.resize(100, 100);

		Widget more = menu.getChild(2);
		game.touchMove(more.getAbsoluteX() + 5, more.getAbsoluteY() + 5);
		assertTrue(sub.enabled);
		Widget deep = sub.getChild(0);
		game.touchDown(1, deep.getAbsoluteX() + 5, deep.getAbsoluteY() + 5);
		assertEquals("deep", chosen);
		assertFalse(sub.enabled);
	}

	@Test
	public void gridCellTouchReachesItsListener() {
		CellWidget template = new CellWidget(game, 0, 0, 30, 20);
		GridWidget grid = new GridWidget(game, template, 4, 2);
		grid.x = 50;
		grid.y = 50;
		game.root.addChild(grid);
		final int[] event = { -1, -1 };
		grid.listener = new GridWidget.CellListener() {
			@Override
			public boolean onCellEvent(CellWidget cell, int button) {
				event[0] = cell.id;
				event[1] = button;
				return true;
			}
		};
		CellWidget cell = grid.getCell(6);
		game.touchDown(2, cell.getAbsoluteX() + 10, cell.getAbsoluteY() + 10);
		assertEquals(6, event[0]);
		assertEquals(2, event[1]);
	}

	@Test
	public void tileWidgetDrawsTheNpcRecordsParts() throws Exception {
		ClientSettings.dataDirectory = "stubs/updateserver/files";
		SpriteSheet.loadAll();
		GameData.loadAll();
		TileWidget tile = new TileWidget(game, 2, 0);
		tile.x = 100;
		tile.y = 100;
		tile.width = 32;
		tile.height = 48;
		TileWidget unknown = new TileWidget(game, 999, 0);
		unknown.x = 200;
		unknown.y = 100;
		unknown.width = 32;
		unknown.height = 48;
		game.root.addChild(tile);
		game.root.addChild(unknown);
		game.drawFrame();
		assertNotEquals(Color.BLACK, frame.getPixel(116, 124));
		assertEquals(Color.BLACK, frame.getPixel(216, 124));
	}
}
