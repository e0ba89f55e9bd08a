/*
 * Drives the world map panel through a harness-built game. Each test starts with only the map open
 * and one frame drawn, then feeds it touches, scroll-wheel steps and typed keys. It then checks
 * the panel's view, zoom, search results, tooltip and player marker, drawing a frame after each
 * input because the asserted fields change only when a frame is processed. The second test
 * replaces GameData.locations and sets ClientSettings.scrollZoomDisabled, and the harness's
 * after-test step restores both statics.
 */
package app.bestiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.graph.ClientSettings;
import app.graph.GameData;
import app.graph.GameHarness;
import data.gamefile.TextRecord;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;

public class WorldMapPanelTest extends GameHarness {
	/**
	 * Field initialisers run after the GameHarness constructor, so game is already built here and
	 * this is the panel its frames draw.
	 */
	final WorldMapPanel map = game.worldMapPanel;

	@Before
	public void openMap() {
		// The map starts closed; open() then disables every other child of the root.
		assertFalse(map.enabled);
		open(map);
		game.drawFrame();
	}

	/**
	 * Presses at the start point, moves there and then to the end point, releases, and draws one
	 * frame so the pan is applied.
	 */
	void drag(int x, int y, int toX, int toY) {
		game.touchDown(1, x, y);
		game.touchMove(x, y);
		game.touchMove(toX, toY);
		game.touchUp(toX, toY);
		game.drawFrame();
	}

	@Test
	public void mapPansZoomsSearchesShowsTooltipsAndFollowsThePlayer() {
		// Pixel width of the map sprite, the bound the view must stay inside after panning.
		int width = game.assets.getSprite("worldmap", 0).image.width;
		assertEquals(1.5f, map.zoom, 1e-4);
		assertEquals(0, map.viewX);
		assertEquals(265, map.viewWidth);
		// the map view spans (57, 43) to (455, 322): dragging left/up moves the centre right/down
		int centerX = map.centerX, centerY = map.centerY;
		// Dragging 50 left and 20 up moves the centre by +50 and +20, so one screen pixel pans one
		// centre unit at this zoom.
		drag(200, 200, 150, 180);
		assertEquals(centerX + 50, map.centerX);
		assertEquals(centerY + 20, map.centerY);
		// A drag 250 right and 120 down would pass the top-left corner, so viewX and viewY are
		// clamped to 0 rather than going negative.
		drag(150, 180, 400, 300);
		game.drawFrame();
		assertEquals(0, map.viewX);
		assertEquals(0, map.viewY);
		assertTrue(map.viewX + map.viewWidth <= width);

		// Zoom - (396..446, 153..183) and Zoom + (396..446, 123..153), then the scroll wheel
		tap(420, 170);
		// Each Zoom - or Zoom + tap changes the zoom by 0.1.
		assertEquals(1.4f, map.zoom, 1e-4);
		tap(420, 140);
		assertEquals(1.5f, map.zoom, 1e-4);
		// Five notches take the zoom from 1.5 to 1.0; -30 then stops at 1.5 and +30 stops at 0.5,
		// so the zoom is kept within 0.5..1.5.
		game.scroll(5, 200, 200);
		game.drawFrame();
		assertEquals(1.0f, map.zoom, 1e-4);
		game.scroll(-30, 200, 200);
		game.drawFrame();
		assertEquals(1.5f, map.zoom, 1e-4);
		game.scroll(30, 200, 200);
		game.drawFrame();
		assertEquals(0.5f, map.zoom, 1e-4);
		// Ten notches back at the same 0.1 step move the zoom up again from 0.5 before the search
		// checks.
		game.scroll(-10, 200, 200);
		game.drawFrame();

		TextRecord area = GameData.areas.get(0);
		String query = area.text.substring(0, 2);
		// With one character typed the results stay empty, and the second character fills them.
		type(query.substring(0, 1));
		assertEquals(0, map.resultsPanel.children.size());
		type(query.substring(1));
		int matches = 0;
		// The expected count is every area and location whose text contains the query, ignoring
		// case; the panel shows at most 11 of them.
		for (ArrayList<TextRecord> list : java.util.Arrays.asList(GameData.areas, GameData.locations)) {
			for (TextRecord r : list) {
				matches += r.text.toLowerCase().contains(query.toLowerCase()) ? 1 : 0;
			}
		}
		assertEquals(Math.min(11, matches), map.resultsPanel.children.size());
		// The first area matches its own prefix, so it heads the list with the (Area) suffix.
		assertEquals(area.text + "(Area)", map.resultsPanel.children.get(0).text);
		// Tapping the first result row centres the map on that area and clears the search.
		tap(100, 70);
		// The centre comes from the record's posY and size: x is mirrored as width - posY * 3 and
		// y is size * 3, three pixels per map unit.
		assertEquals(width - area.posY * 3, map.centerX);
		assertEquals(area.size * 3, map.centerY);
		// After a pick the box holds only its * cursor marker.
		assertEquals("*", map.searchBox.text);
		assertEquals(0, map.resultsPanel.children.size());

		// hover over the first location
		TextRecord place = GameData.locations.get(0);
		map.centerOn(place.posY, place.size);
		game.drawFrame();
		game.drawFrame();
		// Screen position of the location is the panel origin (57, 43) plus its offset from the
		// view's top-left in map units (mirrored on x, divided by 3), scaled by tileScale.
		int mouseX = 57 + (int) (((width - map.viewX) / 3 - place.posY) * map.tileScale);
		int mouseY = 43 + (int) ((place.size - map.viewY / 3) * map.tileScale);
		game.touchMove(mouseX, mouseY);
		game.drawFrame();
		assertTrue(map.tooltip.enabled);
		assertEquals(place.text, map.tooltip.text);
		// Moving the pointer off the map to x = 20 hides the tooltip.
		game.touchMove(20, mouseY);
		game.drawFrame();
		assertFalse(map.tooltip.enabled);

		// Puts the player beside the first location through playerX/offsetX and playerY. The label
		// is then checked against the marker, not against absolute pixels.
		game.playerX = place.posY - 2;
		game.offsetX = 2;
		game.playerY = place.size;
		game.drawFrame();
		int markerX = map.marker.x, markerY = map.marker.y;
		assertEquals(markerY - 15, map.locationLabel.y);
		// The one-pixel tolerance allows for the integer halving of the label width.
		assertEquals(markerX + 10, map.locationLabel.x + map.locationLabel.width / 2, 1);
		// Ten more units on playerX move the marker 45 left (x is mirrored) and offsetY 10 moves
		// it 45 down, 4.5 pixels per unit here.
		game.playerX += 10;
		game.offsetY = 10;
		game.drawFrame();
		assertEquals(markerX - 45, map.marker.x);
		assertEquals(markerY + 45, map.marker.y);

		// A press outside the panel closes the map on touchDown alone, with no release or frame.
		game.touchDown(1, 400, 30);
		assertFalse(map.enabled);
	}

	@Test
	public void resultsStopAtElevenScrollZoomCanBeTurnedOffAndUnfocusedBestiaryPassesKeysOn() {
		// Fourteen locations sharing a prefix, with no other fields set, which is more than the
		// 11-row cap.
		ArrayList<TextRecord> camps = new ArrayList<>();
		for (int i = 0; i < 14; i++) {
			TextRecord camp = new TextRecord();
			camp.text = "Camp " + i;
			camps.add(camp);
		}
		GameData.locations = camps;
		// the bestiary is open but its search field has no focus: keys reach the map's search box
		game.bestiaryPanel.enabled = true;
		type("ca");
		// The search box holds the typed text plus the * cursor, and the list is cut at 11 of the
		// 14 matches.
		assertEquals("ca*", map.searchBox.text);
		assertEquals(11, map.resultsPanel.children.size());
		// A bare location record is listed with the (shop) suffix.
		assertEquals("Camp 0(shop)", map.resultsPanel.children.get(0).text);
		// Two backspaces empty the query and the list with it.
		type("\b\b");
		assertEquals(0, map.resultsPanel.children.size());

		// With scroll zoom turned off, the wheel leaves the zoom at its 1.5 start.
		ClientSettings.scrollZoomDisabled = true;
		game.scroll(5, 200, 200);
		game.drawFrame();
		assertEquals(1.5f, map.zoom, 1e-4);
	}
}
