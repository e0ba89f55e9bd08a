package com.mirilio.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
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

import app.graph.ClientSettings;
import app.graph.GameData;
import app.graph.GameHarness;
import app.sprite.SpriteSheet;
import gameserver.GameServer;
import input.ClickHandler;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
	final Map<Field, Object> statics = GameHarness.remember();

	@After
	public void putBackSettingsAndData() {
		GameHarness.putBack(statics);
	}

	/** Copies the cache files into the app's files directory, as the Updater leaves them. */
	public static void installCache() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		for (String name : Updater.FILE_NAMES) {
			Files.copy(new File(UpdaterTest.FILES, name).toPath(), new File(dir, name).toPath());
		}
	}

	@Test
	public void theGameLoadsTheFetchedDataDrawsItsTreeAndPassesInputAndPacketsOn() throws Exception {
		installCache();
		GameServer server = new GameServer(0);
		ClientSettings.gameServerPort = server.port();
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();

		assertEquals(activity.getFilesDir().getAbsolutePath(), ClientSettings.dataDirectory);
		assertEquals("Bronze sword", GameData.getItem(1).name);
		assertTrue(GameData.getNpc(8).boss);
		assertEquals("Lumber Vale", GameData.areas.get(0).text);
		assertTrue(SpriteSheet.spriteIndexByName.containsKey("worldmap"));

		Widget field = WidgetFactory.createInputField(activity.game, 10, 10, 100, 20);
		activity.game.root.addChild(field);
		final int[] touches = new int[1];
		Widget button = WidgetFactory.createTextPanel(activity.game, "Go", 200, 100, 60, 20);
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
		int viewX = 230 * activity.surfaceView.getWidth() / 512;
		int viewY = 110 * activity.surfaceView.getHeight() / 346;
		long now = SystemClock.uptimeMillis();
		activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		assertEquals(1, touches[0]);
		MotionEvent.PointerCoords wheel = new MotionEvent.PointerCoords();
		wheel.x = viewX;
		wheel.y = viewY;
		wheel.setAxisValue(MotionEvent.AXIS_VSCROLL, -1);
		MotionEvent.PointerProperties mouse = new MotionEvent.PointerProperties();
		mouse.toolType = MotionEvent.TOOL_TYPE_MOUSE;
		activity.surfaceView.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1,
				new MotionEvent.PointerProperties[] { mouse }, new MotionEvent.PointerCoords[] { wheel }, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_MOUSE, 0));
		assertEquals(11, touches[0]);

		assertEquals(Color.BLACK, activity.surfaceView.frame.getPixel(230, 110));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotEquals(Color.BLACK, activity.surfaceView.frame.getPixel(230, 110));
		assertEquals(Color.BLACK, activity.surfaceView.frame.getPixel(400, 300));

		activity.game.packetOut.beginPacket(5);
		activity.game.packetOut.writeShort(300);
		for (int i = 0; i < 200 && activity.game.packetOut.out == null; i++) {
			Thread.sleep(10);
		}
		activity.game.packetOut.sendPacket();
		List<GameServer.Packet> packets = server.waitFor(1, 2000);
		controller.destroy();
		server.stop();
		assertEquals(5, packets.get(0).opcode);
		assertEquals(2, packets.get(0).payload.length);
		assertEquals(44, packets.get(0).payload[1]);
	}
}
