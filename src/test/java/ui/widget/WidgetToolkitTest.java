/*
 * Draws and drives widgets through GameHarness's game: a text panel with an input field, a menu
 * with two submenus, and two tile widgets, one for id 2 and one for id 999. It checks the field's
 * text after typing, which submenu hovering enables, and pixels of the rendered frame. Pixels
 * outside every widget are expected to stay black.
 */
package ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.graph.GameHarness;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetToolkitTest extends GameHarness {
	@Test
	public void textPanelAndInputFieldDrawAndTakeTyping() {
		Widget panel = WidgetFactory.createTextPanel(game, "Hello", 10, 10, 100, 20);
		Widget field = WidgetFactory.createInputField(game, 10, 50, 100, 20);
		game.root.addChild(panel);
		game.root.addChild(field);
		// The expected "ab~c*" shows that the é is dropped while ~ is kept, and that the field
		// text ends in '*'.
		type("ab~\u00e9c");
		assertEquals("ab~c*", field.text);
		// Two backspaces remove "~c" but keep the trailing '*', leaving "ab*".
		type("\b\b");
		assertEquals("ab*", field.text);
		// (12,12) lies inside the panel at (10,10), which is 100 by 20, so it must be painted;
		// (200,200) lies outside both widgets.
		assertNotEquals(Color.BLACK, game.assets.frame.getPixel(12, 12));
		assertEquals(Color.BLACK, game.assets.frame.getPixel(200, 200));
	}

	@Test
	public void hoveringASubmenuButtonOpensThatButtonsSubmenu() {
		MenuList menu = new MenuList(game.root), first = new MenuList(game.root), second = new MenuList(game.root);
		menu.addSubmenu("First >", first);
		menu.addSubmenu("Second >", second);
		menu.resize(100, 100);
		game.root.addChild(menu);
		Widget firstButton = menu.getChild(1);
		// The point is 5 pixels right of and 2 below the top-left corner of child 1, the "First >"
		// button, so that hovering it enables only the first submenu.
		game.touchMove(firstButton.getAbsoluteX() + 5, firstButton.getAbsoluteY() + 2);
		assertTrue(first.enabled);
		assertFalse(second.enabled);
	}

	@Test
	public void tileWidgetDrawsTheNpcRecordsParts() {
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
		// (116,124) is the centre of the id-2 tile (100+16, 100+24). The same spot in the id-999
		// tile, (216,124), must stay black, so an unknown id draws nothing there.
		assertNotEquals(Color.BLACK, game.assets.frame.getPixel(116, 124));
		assertEquals(Color.BLACK, game.assets.frame.getPixel(216, 124));
	}
}
