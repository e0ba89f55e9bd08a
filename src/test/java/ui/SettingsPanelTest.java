/*
 * Tests the settings panel end to end: each test builds the game again with openSettings, finds
 * option rows by their title text, presses their value buttons, and checks the text shown, the
 * ClientSettings fields, the messages sent and the client.properties file written to a temporary
 * folder. row() must switch to the tab and scroll before a row can be used, because only visible
 * rows are enabled. The first test covers the tabs, scrolling, toggles with side effects on the
 * game and camera, hover text and closing. The second test starts from out-of-range setting values
 * and checks how the cycling options wrap.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.graph.ClientSettings;
import app.graph.GameHarness;
import render.Model;
import scene.SceneObject;
import ui.widget.Widget;

public class SettingsPanelTest extends GameHarness {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	SettingsPanel panel;

	/** Builds the game again on the settings the test set, saving into its own folder, and opens the settings panel. */
	void openSettings() {
		// The data directory must point at the temporary folder before start, so that saved()
		// reads the file this build writes.
		ClientSettings.dataDirectory = folder.getRoot().getPath();
		start(game.assets);
		panel = game.settingsPanel;
		assertFalse(panel.enabled);
		open(panel);
	}

	/** Shows the tab holding the named option, scrolled so its row is visible, and returns the row. */
	Widget row(int tab, String name) {
		tap(1, panel.tabHeaders.getChild(tab));
		ArrayList<Widget> rows = panel.tabPages.getChild(tab).children;
		for (int i = 0; i < rows.size(); i++) {
			if (name.equals(rows.get(i).getChild(0).text)) {
				// A scroll of max(0, i - 7) puts row i at most in the eighth visible slot; for
				// example row 10 gives scroll 3 and row 4 gives scroll 0.
				panel.menu.scrollPositions[panel.menuId] = Math.max(0, i - 7);
				game.drawFrame();
				assertTrue(name, rows.get(i).enabled);
				return rows.get(i);
			}
		}
		throw new AssertionError(name);
	}

	/** Taps the value button of the named option and returns the text it shows then. */
	String press(int tab, String name) {
		Widget value = row(tab, name).getChild(1);
		tap(1, value);
		return value.text;
	}

	String saved(String key) throws Exception {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(folder.getRoot() + "/client.properties")) {
			properties.load(in);
		}
		return properties.getProperty(key);
	}

	@Test
	public void settingsPanelBuildsEveryTabAndEachOptionWorks() throws Exception {
		openSettings();
		String[] tabs = { "Visual", "Party", "Android", "Graphics", "Chat", "Camera", "Holiday" };
		// There are seven tabs, and tapping a header enables only the page with the same index.
		assertEquals(tabs.length, panel.tabPages.children.size());
		for (int tab = 0; tab < tabs.length; tab++) {
			assertEquals(tabs[tab], panel.tabHeaders.getChild(tab).text);
			tap(1, panel.tabHeaders.getChild(tab));
			for (int page = 0; page < tabs.length; page++) {
				assertEquals(page == tab, panel.tabPages.getChild(page).enabled);
			}
		}

		boolean fog = ClientSettings.fogEnabled;
		// The button shows the new state, the field flips, and the new value is written to the
		// file at once.
		assertEquals(fog ? "@red@Off" : "@gre@On", press(0, "Fog"));
		assertEquals(!fog, ClientSettings.fogEnabled);
		assertEquals("" + !fog, saved("fogEnabled"));

		// The Visual tab has more than eight rows: a tap on the lower half of the scroll bar shows the next.
		tap(1, panel.tabHeaders.getChild(0));
		panel.menu.scrollPositions[panel.menuId] = 0;
		game.drawFrame();
		ArrayList<Widget> visual = panel.tabPages.getChild(0).children;
		assertTrue(visual.size() > 8 && visual.get(0).enabled && !visual.get(8).enabled);
		// The bar's x is the panel's left edge plus 90 plus the width minus 100 minus 6, and its y
		// is 150 below the list top, which is 50 below the panel's top.
		int barX = panel.getAbsoluteX() + 90 + panel.width - 100 - 6, barY = panel.getAbsoluteY() + 50 + 150;
		tap(barX, barY);
		assertEquals(1, panel.menu.scrollPositions[panel.menuId]);
		// After one step the first row is hidden and row 8 sits in the last slot, at y = 30 + 7 *
		// 24 = 198.
		assertTrue(!visual.get(0).enabled && visual.get(8).enabled && visual.get(8).y == 30 + 7 * 24);

		// Party: each shared-XP option toggles the party's flag and sends all three flags.
		assertEquals("Enabled", press(1, "Accept Shared XP Defense"));
		assertEquals("199:[11][5][0][1][0]", sent());

		ClientSettings.autoUpdate = true;
		assertEquals("@red@Off", press(4, "Chat Filter"));
		assertEquals("@gre@On", press(4, "Chat Filter"));
		// Both presses are reported in one sent() result: disable first, then enable.
		assertEquals("200:disableChatFilter[10] | 200:enableChatFilter[10]", sent());

		// Holiday Ground reloads the player's region and puts back every object and boundary in it.
		game.regionX = 10;
		game.baseX = 100;
		game.offsetX = 1000;
		game.regionY = 20;
		game.baseY = 200;
		game.offsetY = 2000;
		// The region is loaded at x = 10 + 100 + 1000 = 1110 and y = 20 + 200 + 2000 = 2220, on
		// plane 1.
		game.plane = 1;
		// Each entry is id, tileX, tileY; the object at tileX 96 is not put back, while the other
		// two are.
		int[][] placed = { { 74, 5, 6 }, { 3, 96, 2 }, { 8, 0, 95 } };
		for (int[] p : placed) {
			SceneObject o = game.objects[game.objectCount++] = new SceneObject();
			o.id = p[0];
			o.tileX = p[1];
			o.tileY = p[2];
			o.model = new Model();
		}
		SceneObject wall = game.boundaries[game.boundaryCount++] = new SceneObject();
		wall.tileX = 7;
		wall.tileY = 9;
		boolean ground = ClientSettings.showBubbles;
		assertEquals(ground ? "@red@Off" : "@gre@On", press(6, "Ground"));
		assertEquals(!ground, ClientSettings.showBubbles);
		assertEquals(1110, game.camera.loadedX);
		assertEquals(2220, game.camera.loadedY);
		assertEquals(1, game.camera.loadedPlane);
		assertEquals(Arrays.asList(game.objects[0], game.objects[2]), game.camera.objects);
		assertEquals(Arrays.asList(game.objects[0].model, game.objects[2].model), game.camera.models);
		Model model = game.objects[0].model;
		// An object at tile (5, 6) is placed at (2 * 5 + 1) * 64 on x and (2 * 6 + 1) * 64 on z,
		// at height -480.
		assertEquals(11 * 64, model.x);
		assertEquals(-480, model.y);
		assertEquals(13 * 64, model.z);
		assertEquals(Arrays.asList(wall), game.camera.boundaries);
		// A boundary is placed at its tile times 128: 7 * 128 on x and 9 * 128 on z.
		assertEquals(7 * 128, wall.model.x);
		assertEquals(9 * 128, wall.model.z);

		boolean dark = ClientSettings.resizable;
		// Dark mode flips ClientSettings.resizable, causes one camera lighting update, and saves
		// the new value.
		press(6, "Dark mode");
		assertEquals(!dark, ClientSettings.resizable);
		assertEquals(1, game.camera.lightingUpdates);
		assertEquals("" + !dark, saved("resizable"));

		// A title shows its description in the status line when hovered, or the hint when it has none.
		Widget delay = row(2, "Delay to open menu").getChild(0);
		game.touchMove(delay.getAbsoluteX() + 10, delay.getAbsoluteY() + 10);
		assertEquals("The amount of time to hold touch down until menu opens", panel.statusLabel.text);
		tap(1, row(0, "Npc Attack Option").getChild(0));
		// Tapping a title that has no description puts the panel's hint text in the status line.
		assertEquals(panel.getHintText(), panel.statusLabel.text);

		tap(1, panel.getChild(2));
		assertFalse(panel.enabled);
	}

	@Test
	public void cyclingOptionsWrapAsTheCodeSays() throws Exception {
		// These values are set before the build; maxChatLines of 600 is reset to 100 while the
		// panel is built.
		ClientSettings.zoomLevel = 2;
		ClientSettings.scale = 7;
		ClientSettings.selectedWorld = 7;
		ClientSettings.groundItemsMode = 3;
		ClientSettings.combatModeSelector = 5;
		ClientSettings.maxChatLines = 600;
		ClientSettings.showHpBars = 2;
		ClientSettings.brightness = 19;
		ClientSettings.tradeIndex = 8;
		ClientSettings.active = false;
		openSettings();
		assertEquals(100, ClientSettings.maxChatLines);
		assertEquals("Normal", press(0, "Npc Attack Option"));
		assertEquals("Lefty", press(0, "Npc Attack Option"));
		assertEquals("0", press(0, "Chat Font-size"));
		assertEquals(0, game.chatFontSize);
		assertEquals("Default (1)", press(0, "Menu Font-size"));
		assertEquals(1, game.optionMenu.fontSize);
		assertEquals("0", press(0, "Menu Font-size"));
		assertEquals(0, game.optionMenu.fontSize);
		assertEquals("Show all", press(0, "Ground Items"));
		assertEquals("Do not show bones", press(0, "Ground Items"));
		assertEquals("In-Combat", press(0, "Combat Mode Selector"));
		assertEquals("Always", press(0, "Combat Mode Selector"));
		ClientSettings.maxChatLines = 400;
		// With maxChatLines at 400, the first press shows 450ms and the second wraps round to
		// 100ms.
		assertEquals("450ms", press(2, "Delay to open menu"));
		assertEquals("100ms", press(2, "Delay to open menu"));
		assertEquals("Disabled", press(2, "Swipe Rotation Mode:"));
		assertEquals("One", press(2, "Swipe Rotation Mode:"));
		assertEquals(String.format("%.2f", 0.1f), press(2, "Swipe Camera Speed"));
		// The file holds 1 for both the brightness, which started at 19, and the combat mode
		// selector after its two presses.
		assertEquals("1", saved("brightness"));
		assertEquals("1", saved("combatModeSelector"));

		// The 1920x1080 choice resizes the screen and the frame and recentres the panel; the next
		// choice, Window Size, goes back to 512x346.
		assertEquals("1920x1080", press(3, "Resolution"));
		assertEquals(1920, game.screenWidth);
		assertEquals(1080, game.assets.frame.getHeight());
		assertEquals((1920 - panel.width) / 2, panel.x);
		assertEquals("Window Size", press(3, "Resolution"));
		assertEquals(512, game.screenWidth);
		assertEquals(346, game.screenHeight);
		assertEquals(512, game.assets.frame.getWidth());
	}
}
