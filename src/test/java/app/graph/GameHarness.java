package app.graph;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import net.PacketBuffer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.sprite.SpriteSheet;
import render.AssetStore;
import ui.widget.Widget;

/**
 * Builds the game context as the activity does, from the cache files the update server serves,
 * drives it with touches and keys, and reads back the packets it sent, one string per frame: the
 * opcode, then each payload byte as a printable character or as [n]. Panel tests extend it; after
 * each test it puts the settings and game data back as it found them (remember and putBack do
 * that for other tests).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHarness {
	public final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final Map<Field, Object> statics = remember();
	public GameInput game;

	public GameHarness() {
		ClientSettings.dataDirectory = "stubs/updateserver/files";
		SpriteSheet.loadAll();
		try {
			GameData.loadAll();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		start(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)));
	}

	/** The static settings and game data as they are now, copied where the code changes them in place. */
	public static Map<Field, Object> remember() {
		Map<Field, Object> statics = new HashMap<>();
		for (Class<?> type : new Class<?>[] { ClientSettings.class, GameData.class, SpriteSheet.class }) {
			for (Field field : type.getFields()) {
				if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == Modifier.STATIC) {
					Object value = ReflectionHelpers.getStaticField(field);
					statics.put(field, value instanceof HashMap ? ((HashMap<?, ?>) value).clone()
							: value instanceof Hashtable ? ((Hashtable<?, ?>) value).clone() : value);
				}
			}
		}
		return statics;
	}

	public static void putBack(Map<Field, Object> statics) {
		for (Map.Entry<Field, Object> saved : statics.entrySet()) {
			ReflectionHelpers.setStaticField(saved.getKey(), saved.getValue());
		}
	}

	@After
	public void putBackSettingsAndData() {
		putBack(statics);
	}

	/** Builds the widgets on these assets again, from the settings and game data as they are now. */
	public void start(AssetStore assets) {
		game = new GameInput(assets, new PacketBuffer(out));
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

	/** Whether the widget puts anything on the frame: the frame drawn with it and without it differ. */
	public boolean shows(Widget w) {
		game.drawFrame();
		Bitmap with = game.assets.frame.copy(Bitmap.Config.RGB_565, false);
		w.enabled = false;
		game.drawFrame();
		w.enabled = true;
		return !with.sameAs(game.assets.frame);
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
