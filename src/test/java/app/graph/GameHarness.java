package app.graph;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import net.PacketBuffer;
import render.AssetStore;
import ui.widget.Widget;

/**
 * Builds the game context as the activity does and reads back the packets it sent, one string per
 * frame: the opcode, then each payload byte as a printable character or as [n].
 */
public class GameHarness {
	public final ByteArrayOutputStream out = new ByteArrayOutputStream();
	// The host's Paint has no font metrics (line height 0), so menu rows would be no taller than
	// a pixel; the store here gives lines the height of their text size plus 3, as a device does.
	public final GameInput game = new GameInput(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)) {
		@Override
		public int getLineHeight(int font) {
			return (int) textSize(font) + 3;
		}
	}, new PacketBuffer(out));

	public GameHarness() {
		game.createWidgets();
		game.drawFrame();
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
