package app.graph;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import net.PacketBuffer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import render.AssetStore;
import ui.widget.Widget;

/**
 * Starts the game context as GameActivity does and drives it with touches and keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class GameHarness {
	protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
	protected GameInput game;

	@Before
	public void startGame() {
		game = new GameInput(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)), new PacketBuffer(out));
		game.createWidgets();
		game.drawFrame();
	}

	/** Leaves only this panel open, as when the server opens one dialog, and draws a frame. */
	protected void open(Widget panel) {
		for (Widget w : game.root.children) {
			w.enabled = w == panel;
		}
		game.drawFrame();
	}

	protected void tap(int x, int y) {
		game.touchDown(1, x, y);
		game.touchUp(x, y);
		game.drawFrame();
	}

	protected void type(String keys) {
		for (char c : keys.toCharArray()) {
			game.keyTyped(c);
		}
	}

	/** The frames sent since the last call, space separated: printable bytes as text, others as [n]. */
	protected String sent() {
		byte[] b = out.toByteArray();
		out.reset();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < b.length;) {
			int end = i + 2 + ((b[i] & 0xff) << 8 | b[i + 1] & 0xff);
			for (i += 2; i < end; i++) {
				int v = b[i] & 0xff;
				s.append(v >= 32 && v < 127 ? String.valueOf((char) v) : "[" + v + "]");
			}
			s.append(' ');
		}
		return s.toString().trim();
	}
}
