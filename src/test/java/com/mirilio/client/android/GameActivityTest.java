/*
 * Runs GameActivity under Robolectric with native graphics, on a copy of the update files and
 * against a local GameServer, and drives it with Android key, touch, wheel and input-connection
 * events. touch, wheel and tap convert game-frame coordinates to surface pixels. start installs
 * the cache, builds the activity and waits for its packet stream, and received collects what the
 * server got, then stops it. Static settings and data that the tests change are captured when
 * JUnit builds each instance and restored after every test.
 */
package com.mirilio.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInputMethodManager;

import app.graph.ClientSettings;
import app.graph.GameData;
import app.graph.GameHarness;
import app.team.CreateTeamDialog;
import app.sprite.SpriteSheet;
import gameserver.GameServer;
import input.ClickHandler;
import ui.SettingsPanel;
import ui.widget.MenuList;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
	/**
	 * Captured at construction, before the test body runs, so putBack restores the values from
	 * before the test changed ClientSettings.
	 */
	final Map<Field, Object> statics = GameHarness.remember();

	@After
	public void putBackSettingsAndData() {
		GameHarness.putBack(statics);
	}

	/** Copies the cache files into the app's files directory, as the Updater leaves them. */
	public static void installCache() throws Exception {
		// Files.copy is called without REPLACE_EXISTING, so a name already present in the files
		// directory makes it throw; each test calls it once.
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		for (String name : Updater.FILE_NAMES) {
			Files.copy(new File(UpdaterTest.FILES, name).toPath(), new File(dir, name).toPath());
		}
	}

	@Test
	public void theGameLoadsTheFetchedDataDrawsItsTreeAndPassesInputAndPacketsOn() throws Exception {
		installCache();
		// Port 0 lets the server pick a free port, which is written to ClientSettings before the
		// activity is built.
		GameServer server = new GameServer(0);
		ClientSettings.gameServerPort = server.port();
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();

		// By the end of setup, the game has taken its data directory and its items, NPCs, areas
		// and sprites from the copied files.
		assertEquals(activity.getFilesDir().getAbsolutePath(), ClientSettings.dataDirectory);
		assertEquals("Bronze sword", GameData.getItem(1).name);
		assertTrue(GameData.getNpc(8).boss);
		assertEquals("Lumber Vale", GameData.areas.get(0).text);
		assertTrue(SpriteSheet.spriteIndexByName.containsKey("worldmap"));

		Widget field = WidgetFactory.createInputField(activity.game, 10, 10, 100, 20);
		activity.game.root.addChild(field);
		// An array, so the anonymous handler can update the count.
		final int[] touches = new int[1];
		Widget button = WidgetFactory.createTextPanel(activity.game, "Go", 200, 100, 60, 20);
		// A touch adds 1 and a scroll adds 10 per delta, so one counter shows both kinds.
		button.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int b, int x, int y) {
				touches[0]++;
				return true;
			}

			@Override
			public boolean onScroll(int delta, int x, int y) {
				touches[0] += 10 * delta;
				return true;
			}
		};
		activity.game.root.addChild(button);

		activity.surfaceView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals("a*", field.text);
		// The button spans x 200 to 260 and y 100 to 120, so (230, 110) is its middle. The down
		// event alone counts nothing; the count rises only on lift.
		touch(activity, MotionEvent.ACTION_DOWN, 230, 110);
		assertEquals("a finger's press waits until it is lifted", 0, touches[0]);
		touch(activity, MotionEvent.ACTION_UP, 230, 110);
		assertEquals(1, touches[0]);
		// The wheel's axis value of -1 reaches onScroll as delta 1, so the count goes from 1 to 1
		// + 10 = 11.
		wheel(activity, 230, 110, -1);
		assertEquals(11, touches[0]);

		// The frame stays black until the looper runs for 100 ms. The button area is then drawn,
		// while (400, 300), where nothing lies, stays black.
		assertEquals(Color.BLACK, activity.surfaceView.frame.getPixel(230, 110));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotEquals(Color.BLACK, activity.surfaceView.frame.getPixel(230, 110));
		assertEquals(Color.BLACK, activity.surfaceView.frame.getPixel(400, 300));

		// 300 is 0x012C, so the two-byte payload ends in 0x2C, which is 44.
		activity.game.packetOut.beginPacket(5);
		activity.game.packetOut.writeShort(300);
		// Up to 2 s of polling for the connection's output stream before sending.
		for (int i = 0; i < 200 && activity.game.packetOut.out == null; i++) {
			Thread.sleep(10);
		}
		activity.game.packetOut.sendPacket();
		List<GameServer.Packet> packets = server.waitFor(1, 2000);
		// The activity and server are shut before the asserts, so a failing assert leaves neither
		// running.
		controller.destroy();
		server.stop();
		assertEquals(5, packets.get(0).opcode);
		assertEquals(2, packets.get(0).payload.length);
		assertEquals(44, packets.get(0).payload[1]);
	}

	/**
	 * Set by start() and read by received().
	 */
	GameServer server;

	/** Starts the game screen on the fetched cache, connected to a stand-in game server. */
	GameActivity start() throws Exception {
		installCache();
		server = new GameServer(0);
		ClientSettings.gameServerPort = server.port();
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Polls up to 200 times at 10 ms until the game's output stream exists.
		for (int i = 0; i < 200 && activity.game.packetOut.out == null; i++) {
			Thread.sleep(10);
		}
		return activity;
	}

	/** A finger's event at a place of the game's frame, scaled to the surface. */
	static void touch(GameActivity activity, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Scales frame to surface. Worked example: with a 640-wide frame and a 1280-wide surface,
		// x 230 becomes 460.
		activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				x * activity.surfaceView.getWidth() / (float) activity.game.assets.frame.getWidth(),
				y * activity.surfaceView.getHeight() / (float) activity.game.assets.frame.getHeight(), 0));
	}

	/** A mouse wheel's turn at a place of the game's frame. */
	static void wheel(GameActivity activity, int x, int y, float turn) {
		// Builds a one-pointer mouse event whose vertical scroll axis carries the turn, sent as a
		// generic motion event because ACTION_SCROLL is not a touch event.
		MotionEvent.PointerCoords wheel = new MotionEvent.PointerCoords();
		wheel.x = x * activity.surfaceView.getWidth() / (float) activity.game.assets.frame.getWidth();
		wheel.y = y * activity.surfaceView.getHeight() / (float) activity.game.assets.frame.getHeight();
		wheel.setAxisValue(MotionEvent.AXIS_VSCROLL, turn);
		MotionEvent.PointerProperties mouse = new MotionEvent.PointerProperties();
		mouse.toolType = MotionEvent.TOOL_TYPE_MOUSE;
		long now = SystemClock.uptimeMillis();
		activity.surfaceView.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1,
				new MotionEvent.PointerProperties[] { mouse }, new MotionEvent.PointerCoords[] { wheel }, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_MOUSE, 0));
	}

	/**
	 * Presses and lifts at the widget's centre, since the game acts on the lift.
	 */
	static void tap(GameActivity activity, Widget w) {
		touch(activity, MotionEvent.ACTION_DOWN, w.getAbsoluteX() + w.width / 2, w.getAbsoluteY() + w.height / 2);
		touch(activity, MotionEvent.ACTION_UP, w.getAbsoluteX() + w.width / 2, w.getAbsoluteY() + w.height / 2);
	}

	/**
	 * Each packet appends its opcode and then Arrays.toString of its payload, for example "199[30,
	 * 3]". The server is then stopped, so call this once per test.
	 */
	String received(int count) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (GameServer.Packet packet : server.waitFor(count, 2000)) {
			sb.append(packet.opcode).append(Arrays.toString(packet.payload));
		}
		server.stop();
		return sb.toString();
	}

	@Test
	public void tapsHitAtASavedResolution() throws Exception {
		// Saved settings are read at start; with this one the frame is 640 wide, so taps must
		// scale by that width.
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "client.properties").toPath(),
				"tradeIndex=1\n".getBytes());
		GameActivity activity = start();
		assertEquals(640, activity.game.assets.frame.getWidth());
		activity.game.settingsPanel.enabled = true;
		// The panel closing shows that the scaled tap landed on child 2.
		tap(activity, activity.game.settingsPanel.getChild(2));
		assertFalse(activity.game.settingsPanel.enabled);
	}

	@Test
	public void aHeldFingerOpensThePartyMenuAndALiftedOneDoesNot() throws Exception {
		GameActivity activity = start();
		activity.game.player.name = "Me";
		activity.game.party.getSystem().enabled = true;
		activity.game.party.setLabel(0, "Me", true, true);
		activity.game.party.setLabel(1, "Bob", false, false);
		Widget bob = activity.game.party.getSystem().getChild(1);
		MenuList menu = (MenuList) activity.game.party.planner;
		// A quick tap, even followed by a second of idling, opens no menu.
		tap(activity, bob);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, menu.children.size());
		touch(activity, MotionEvent.ACTION_DOWN, bob.getAbsoluteX() + 20, bob.getAbsoluteY() + 10);
		// Held down, the menu stays empty until 10 ms short of maxChatLines milliseconds and opens
		// by 10 ms past it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClientSettings.maxChatLines - 10));
		assertEquals(0, menu.children.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals("Unlock", menu.getChild(0).text);
		touch(activity, MotionEvent.ACTION_UP, bob.getAbsoluteX() + 20, bob.getAbsoluteY() + 10);
		tap(activity, menu.getChild(1));
		assertEquals("199[11, 3, 66, 111, 98, 10]", received(1));
	}

	@Test
	public void aTapOnATypingFieldShowsTheSoftKeyboardWhichTypesIntoIt() throws Exception {
		GameActivity activity = start();
		ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		CreateTeamDialog dialog = activity.game.teamController.createDialog;
		dialog.enabled = true;
		tap(activity, dialog.nameField);
		assertTrue(keyboard.isSoftInputVisible());
		// "Knights" and "x" are committed, then one character before the cursor is deleted,
		// leaving "Knights".
		InputConnection input = activity.surfaceView.onCreateInputConnection(new EditorInfo());
		input.commitText("Knights", 1);
		input.commitText("x", 1);
		input.deleteSurroundingText(1, 0);
		assertEquals("Knights", dialog.nameField.text);
		// With the dialog hidden, the same tap hides the keyboard instead of showing it.
		dialog.enabled = false;
		tap(activity, dialog.nameField);
		assertFalse(keyboard.isSoftInputVisible());
	}

	@Test
	public void theWheelScrollsTheSettingsList() throws Exception {
		GameActivity activity = start();
		SettingsPanel settings = activity.game.settingsPanel;
		settings.enabled = true;
		activity.game.drawFrame();
		// Two wheel steps over the list move the current menu's scroll position to 2.
		wheel(activity, settings.getAbsoluteX() + 200, settings.getAbsoluteY() + 100, -2);
		assertEquals(2, settings.menu.scrollPositions[settings.menuId]);
	}

	@Test
	public void aReadyCheckOverTheEventsWindowIsAnswered() throws Exception {
		GameActivity activity = start();
		activity.game.eventsPanel.enabled = true;
		// The ready check is shown above the open events window, and the tap reaches its accept
		// button.
		activity.game.readyCheckPanel.enabled = true;
		activity.game.readyCheckPanel.showReadyPrompt("Duel");
		tap(activity, activity.game.readyCheckPanel.acceptButton);
		assertEquals("199[30, 3]", received(1));
	}
}
