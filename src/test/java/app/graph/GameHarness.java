package app.graph;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import net.PacketBuffer;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import render.AssetStore;
import ui.widget.Widget;

/**
 * Builds the game context as the activity does, drives it with touches and keys, and reads back
 * the packets it sent, one string per frame: the opcode, then each payload byte as a printable
 * character or as [n]. Panel tests extend it or hold one.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHarness {
	public final ByteArrayOutputStream out = new ByteArrayOutputStream();
	public final GameInput game = new GameInput(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)),
			new PacketBuffer(out));

	public GameHarness() {
		game.createWidgets();
		game.drawFrame();
	}

	/** Leaves only this panel open, as when the server opens one dialog, and draws a frame. */
	public void open(Widget panel) {
		for (Widget w : game.root.children) {
			w.enabled = w == panel;
		}
		game.drawFrame();
	}

	public void tap(int x, int y) {
		tap(1, x, y);
	}

	public void tap(int button, int x, int y) {
		game.touchDown(button, x, y);
		game.touchUp(x, y);
		game.drawFrame();
	}

	public void tap(int button, Widget w) {
		tap(button, w.getAbsoluteX() + w.width / 2, w.getAbsoluteY() + w.height / 2);
	}

	public void type(String keys) {
		for (char c : keys.toCharArray()) {
			game.keyTyped(c);
		}
		game.drawFrame();
	}

	/** The frames sent since the last call, separated by " | ". */
	public String sent() {
		byte[] b = out.toByteArray();
		out.reset();
		StringBuilder sb = new StringBuilder();
		for (int p = 0; p < b.length;) {
			int len = (b[p] & 255) << 8 | b[p + 1] & 255;
			sb.append(sb.length() > 0 ? " | " : "").append(b[p + 2] & 255).append(':');
			for (int i = p + 3; i < p + 2 + len; i++) {
				int v = b[i] & 255;
				sb.append(v >= 32 && v < 127 ? String.valueOf((char) v) : "[" + v + "]");
			}
			p += 2 + len;
		}
		return sb.toString();
	}
}
