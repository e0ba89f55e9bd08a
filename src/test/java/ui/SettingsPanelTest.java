package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.graph.ClientSettings;
import app.graph.GameInput;
import app.sprite.Resolution;
import net.PacketBuffer;
import render.AssetStore;
import render.Model;
import scene.SceneObject;
import ui.widget.Widget;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsPanelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	GameInput game;
	SettingsPanel panel;
	final Map<Field, Object> settings = new HashMap<>();

	/** The options change static settings: each test leaves them as it found them. */
	@Before
	public void remember() throws Exception {
		for (Field field : ClientSettings.class.getFields()) {
			if (!Modifier.isFinal(field.getModifiers())) {
				settings.put(field, field.get(null));
			}
		}
	}

	@After
	public void restore() throws Exception {
		for (Map.Entry<Field, Object> setting : settings.entrySet()) {
			setting.getKey().set(null, setting.getValue());
		}
	}

	/** Starts the game context as the activity does and opens the settings panel. */
	void open() {
		ClientSettings.dataDirectory = folder.getRoot().getPath();
		game = new GameInput(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)), new PacketBuffer(sent));
		game.createWidgets();
		panel = game.settingsPanel;
		assertFalse(panel.enabled);
		// The settings panel is the one window open.
		for (Widget w : game.root.children) {
			w.enabled = w == panel;
		}
		game.drawFrame();
	}

	void tap(Widget w) {
		int x = w.getAbsoluteX() + w.width / 2, y = w.getAbsoluteY() + w.height / 2;
		game.touchDown(1, x, y);
		game.touchUp(x, y);
		game.drawFrame();
	}

	/** Shows the tab holding the named option, scrolled so its row is visible, and returns the row. */
	Widget row(int tab, String name) {
		tap(panel.tabHeaders.getChild(tab));
		ArrayList<Widget> rows = panel.tabButtons.getChild(tab).children;
		for (int i = 0; i < rows.size(); i++) {
			if (name.equals(rows.get(i).getChild(0).text)) {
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
		tap(value);
		return value.text;
	}

	byte[] lastPacket() {
		byte[] all = sent.toByteArray();
		int at = 0, start = 0;
		while (at < all.length) {
			start = at;
			at += 2 + ((all[at] & 0xff) << 8 | all[at + 1] & 0xff);
		}
		return Arrays.copyOfRange(all, start + 2, at);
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
		open();
		String[] tabs = { "Visual", "Party", "Android", "Graphics", "Chat", "Camera", "Holiday" };
		assertEquals(tabs.length, panel.tabButtons.children.size());
		for (int tab = 0; tab < tabs.length; tab++) {
			assertEquals(tabs[tab], panel.tabHeaders.getChild(tab).text);
			tap(panel.tabHeaders.getChild(tab));
			for (int page = 0; page < tabs.length; page++) {
				assertEquals(page == tab, panel.tabButtons.getChild(page).enabled);
			}
		}

		boolean fog = ClientSettings.fogEnabled;
		assertEquals(fog ? "@red@Off" : "@gre@On", press(0, "Fog"));
		assertEquals(!fog, ClientSettings.fogEnabled);
		assertEquals("" + !fog, saved("fogEnabled"));

		// The Visual tab has more than eight rows: a tap on the lower half of the scroll bar shows the next.
		tap(panel.tabHeaders.getChild(0));
		panel.menu.scrollPositions[panel.menuId] = 0;
		game.drawFrame();
		ArrayList<Widget> visual = panel.tabButtons.getChild(0).children;
		assertTrue(visual.size() > 8 && visual.get(0).enabled && !visual.get(8).enabled);
		int barX = panel.getAbsoluteX() + 90 + panel.width - 100 - 6, barY = panel.getAbsoluteY() + 50 + 150;
		game.touchDown(1, barX, barY);
		game.touchUp(barX, barY);
		game.drawFrame();
		assertEquals(1, panel.menu.scrollPositions[panel.menuId]);
		assertTrue(!visual.get(0).enabled && visual.get(8).enabled && visual.get(8).y == 30 + 7 * 24);

		// Party: each shared-XP option toggles the party's flag and sends all three flags.
		boolean defense = game.party.getFlag(1);
		assertEquals(defense ? "Disabled" : "Enabled", press(1, "Accept Shared XP Defense"));
		assertArrayEquals(new byte[] { (byte) 199, 11, 5, (byte) (game.party.getFlag(0) ? 1 : 0), (byte) (defense ? 0 : 1),
				(byte) (game.party.getFlag(2) ? 1 : 0) }, lastPacket());

		ClientSettings.autoUpdate = true;
		assertEquals("@red@Off", press(4, "Chat Filter"));
		assertTrue(new String(lastPacket(), StandardCharsets.UTF_8).contains("disableChatFilter"));
		assertEquals("@gre@On", press(4, "Chat Filter"));
		assertTrue(new String(lastPacket(), StandardCharsets.UTF_8).contains("enableChatFilter"));

		// Holiday Ground reloads the player's region and puts back every object and boundary in it.
		game.regionX = 10;
		game.baseX = 100;
		game.offsetX = 1000;
		game.regionY = 20;
		game.baseY = 200;
		game.offsetY = 2000;
		game.plane = 1;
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
		assertEquals(11 * 64, model.x);
		assertEquals(-480, model.y);
		assertEquals(13 * 64, model.z);
		assertEquals(Arrays.asList(wall), game.camera.boundaries);
		assertEquals(7 * 128, wall.model.x);
		assertEquals(9 * 128, wall.model.z);

		boolean dark = ClientSettings.resizable;
		press(6, "Dark mode");
		assertEquals(!dark, ClientSettings.resizable);
		assertEquals(1, game.camera.lightingUpdates);
		assertEquals("" + !dark, saved("resizable"));

		// A title shows its description in the status line when hovered, or the hint when it has none.
		Widget delay = row(2, "Delay to open menu").getChild(0);
		game.touchMove(delay.getAbsoluteX() + 10, delay.getAbsoluteY() + 10);
		assertEquals("The amount of time to hold touch down until menu opens", panel.statusLabel.text);
		tap(row(0, "Npc Attack Option").getChild(0));
		assertEquals(panel.getHintText(), panel.statusLabel.text);

		tap(panel.getChild(2));
		assertFalse(panel.enabled);
	}

	@Test
	public void cyclingOptionsWrapAsTheCodeSays() throws Exception {
		ClientSettings.zoomLevel = 2;
		ClientSettings.scale = 7;
		ClientSettings.selectedWorld = 7;
		ClientSettings.groundItemsMode = 3;
		ClientSettings.combatModeSelector = 5;
		ClientSettings.maxChatLines = 600;
		ClientSettings.showHpBars = 2;
		ClientSettings.brightness = 19;
		ClientSettings.tradeIndex = -1;
		ClientSettings.active = false;
		open();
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
		for (int ms = 150; ms <= 450; ms += 50) {
			assertEquals(ms + "ms", press(2, "Delay to open menu"));
		}
		assertEquals("100ms", press(2, "Delay to open menu"));
		assertEquals("Disabled", press(2, "Swipe Rotation Mode:"));
		assertEquals("One", press(2, "Swipe Rotation Mode:"));
		assertEquals(String.format("%.2f", 0.1f), press(2, "Swipe Camera Speed"));
		assertEquals("1", saved("brightness"));
		assertEquals("1", saved("combatModeSelector"));

		for (Resolution preset : Resolution.PRESETS) {
			assertEquals(preset.toString(), press(3, "Resolution"));
			assertEquals(preset.width, game.screenWidth);
			assertEquals(preset.height, game.assets.frame.getHeight());
			assertEquals((preset.width - panel.width) / 2, panel.x);
		}
		assertEquals("Window Size", press(3, "Resolution"));
		assertEquals(512, game.screenWidth);
		assertEquals(346, game.screenHeight);
		assertEquals(512, game.assets.frame.getWidth());
	}

	@Test
	public void eachSwitchFlipsTheSettingItsLabelNames() throws Exception {
		open();
		String[][] switches = { { "0", "Performance Stats", "showFps" }, { "0", "Sidebar", "showStats" },
				{ "0", "Experience Pop-ups", "showXpDrops" }, { "0", "Inventory 'Drop All'", "showDropAll" },
				{ "0", "Display Inventory Space", "showInventorySpace" }, { "0", "Batch Progress Bar", "showBatchProgress" },
				{ "0", "Roofs", "showRoofs" }, { "0", "RSC Sword Sprites", "originalSwordSprites" },
				{ "0", "Player Names Above Head", "showNames" }, { "0", "Show custom spell bubbles", "showSpellBubbles" },
				{ "2", "Hold to choose", "holdToChoose" }, { "2", "Swipe to zoom", "swipeToZoom" },
				{ "2", "Pinch to zoom", "pinchToZoom" }, { "2", "Quickcast on left", "quickcastOnLeft" },
				{ "3", "Low detail", "lowMemory" }, { "3", "Smoothing", "antiAliasing" },
				{ "4", "Chat timestamps", "showChatTimestamps" }, { "4", "Fatigue Messages", "showFatigueMessages" },
				{ "4", "Auto switch to 'All' tab", "autoSwitchToAllTab" }, { "4", "New PM Colors", "newPmColors" },
				{ "5", "(Auto) 90 degree turns", "cameraQuarterTurns" }, { "5", "Camera Smooth", "smoothCamera" },
				{ "5", "Camera Zoom with Scroll", "cameraScrollZoom" } };
		for (String[] s : switches) {
			Field field = ClientSettings.class.getField(s[2]);
			boolean before = field.getBoolean(null);
			assertEquals(s[1], before ? "@red@Off" : "@gre@On", press(Integer.parseInt(s[0]), s[1]));
			assertEquals(s[1], !before, field.getBoolean(null));
			assertEquals(s[1], "" + !before, saved(s[2]));
		}
	}
}
