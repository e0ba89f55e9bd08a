package com.mirilio.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.graph.ClientSettings;
import gameserver.GameServer;
import ui.widget.Widget;
import updateserver.UpdateServer;

/**
 * Starts the app the way Android would, with Robolectric as its host: the stand-in update and game
 * servers come up on loopback, the launcher activity updates, Launch starts the game, which runs
 * some frames and saves one as target/game-frame.png. Not part of the test suite; the README runs it
 * with mvn -B -q test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		UpdateServer updates = new UpdateServer(UpdaterTest.FILES, 1020);
		updates.start();
		GameServer server = new GameServer(0);
		ClientSettings.updateServerUrl = "http://localhost:" + updates.port() + "/download/";
		ClientSettings.gameServerPort = server.port();

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("launcher: " + launch.getComponent().getClassName());
		Updater updater = Robolectric.buildActivity(Updater.class, launch).setup().get();
		UpdaterTest.waitForStatus(updater, "Updating completed...");
		System.out.println("updater: " + updater.statusText.getText());

		updater.launchButton.performClick();
		Intent next = shadowOf(updater).getNextStartedActivity();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
		for (int i = 0; i < 100 && game.game.packetOut.out == null; i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A party invitation arrives and the player touches Accept on the screen.
		game.game.partyInvite.setMessage("Alice has invited you to join their party");
		game.game.partyInvite.showInvite();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		File png = new File("target/game-frame.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			game.surfaceView.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("game frame saved as " + png.getPath());
		Widget accept = game.game.partyInvite.frame.getChild(1);
		float scaleX = game.surfaceView.getWidth() / 512f, scaleY = game.surfaceView.getHeight() / 346f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			game.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
					(accept.getAbsoluteX() + 10) * scaleX, (accept.getAbsoluteY() + 10) * scaleY, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("update server served: " + updates.served());
		for (GameServer.Packet packet : server.waitFor(1, 500)) {
			System.out.println("game server received opcode " + packet.opcode + ", " + packet.payload.length + " bytes");
		}
		System.out.println("game server received " + server.received().size() + " packet(s)");
		server.stop();
		updates.stop();
	}
}
