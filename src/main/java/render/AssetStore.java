package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.image.SpriteFrame;
import app.sprite.SpriteSheet;

/**
 * Draws the widgets into the frame bitmap through android.graphics and hands out the sprites of
 * the loaded sheets. Text may carry colour tags such as "@yel@", which switch the colour of what
 * follows and are not drawn. Sprite pixels of colour 0 are transparent.
 */
public class AssetStore {
	public static final String[] TAGS = { "red", "lre", "yel", "gre", "blu", "cya", "mag", "whi", "bla", "ora", "or1",
			"gr1", "dre" };
	public static final int[] TAG_COLORS = { 0xff0000, 0xff9040, 0xffff00, 0x00ff00, 0x0000ff, 0x00ffff, 0xff00ff,
			0xffffff, 0x000000, 0xff8000, 0xffb000, 0xc0ff00, 0x800000 };

	public Bitmap frame;
	public Canvas canvas;
	public final Paint paint = new Paint();
	public final WeakHashMap<SpriteFrame, Bitmap> bitmaps = new WeakHashMap<>();

	public AssetStore(Bitmap frame) {
		setTarget(frame);
		paint.setAntiAlias(false);
	}

	public void setTarget(Bitmap frame) {
		this.frame = frame;
		canvas = new Canvas(frame);
		canvas.save();
	}

	public void setClip(int left, int right, int bottom, int top) {
		canvas.restore();
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
	}

	public void fillRect(int x, int y, int w, int h, int color, int alpha) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(alpha << 24 | color & 0xffffff);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void fillCircle(int cx, int cy, int radius, int color, int alpha) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(alpha << 24 | color & 0xffffff);
		canvas.drawCircle(cx, cy, radius, paint);
	}

	public void drawRect(int x, int w, int y, int h, int color) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(0xff000000 | color);
		canvas.drawRect(x, y, x + w - 1, y + h - 1, paint);
	}

	/**
	 * Scales the sprite into w by h (its own size where those are not positive). A non-zero mask
	 * recolours the grey pixels, as item and body-part art is drawn in grey to be tinted.
	 */
	public void drawSprite(SpriteFrame sprite, int x, int y, int w, int h, int mask, int base, int type, int alpha,
			boolean flip, int rotation, int scale) {
		if (sprite == null || sprite.image == null) {
			return;
		}
		Bitmap bitmap = toBitmap(sprite, mask);
		int dw = w > 0 ? w : bitmap.getWidth();
		int dh = h > 0 ? h : bitmap.getHeight();
		paint.setAlpha(alpha);
		canvas.save();
		if (flip) {
			canvas.scale(-1, 1, x + dw / 2f, 0);
		}
		canvas.drawBitmap(bitmap, null, new Rect(x, y, x + dw, y + dh), paint);
		canvas.restore();
		paint.setAlpha(255);
	}

	public void drawTile(SpriteFrame sprite, int x, int y, int w, int h, int color, int base, boolean flip, int rotation,
			int scale) {
		drawSprite(sprite, x, y, w, h, color, base, 0, 255, flip, rotation, scale);
	}

	Bitmap toBitmap(SpriteFrame sprite, int mask) {
		Bitmap cached = mask == 0 ? bitmaps.get(sprite) : null;
		if (cached != null) {
			return cached;
		}
		int[] source = sprite.getPixels();
		int[] pixels = new int[source.length];
		for (int i = 0; i < source.length; i++) {
			int p = source[i] & 0xffffff;
			int r = p >> 16, g = p >> 8 & 0xff, b = p & 0xff;
			if (mask != 0 && r == g && g == b) {
				p = (r * (mask >> 16 & 0xff) / 255) << 16 | (g * (mask >> 8 & 0xff) / 255) << 8 | b * (mask & 0xff) / 255;
			}
			pixels[i] = p == 0 ? 0 : 0xff000000 | p;
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, sprite.image.width, sprite.image.height, Bitmap.Config.ARGB_8888);
		// An image without indices is drawn live (refilled in place), so it is not kept.
		if (mask == 0 && sprite.image.indices != null) {
			bitmaps.put(sprite, bitmap);
		}
		return bitmap;
	}

	public float textSize(int font) {
		return 10 + 2 * font;
	}

	public int getLineHeight(int font) {
		return (int) textSize(font) + 3;
	}

	/** The width of the widest line; '%' starts a new line. */
	public int measureWidth(int font, String text) {
		paint.setTextSize(textSize(font));
		int width = 0;
		for (String line : stripTags(text).split("%")) {
			width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
		}
		return width;
	}

	public static String stripTags(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (tagAt(text, i) >= 0) {
				i += 4;
			} else {
				sb.append(text.charAt(i));
			}
		}
		return sb.toString();
	}

	static int tagAt(String text, int i) {
		if (text.charAt(i) != '@' || i + 4 >= text.length() || text.charAt(i + 4) != '@') {
			return -1;
		}
		String name = text.substring(i + 1, i + 4);
		for (int t = 0; t < TAGS.length; t++) {
			if (TAGS[t].equals(name)) {
				return t;
			}
		}
		return -1;
	}

	/**
	 * y is the baseline. A shadow colour other than 0 is drawn one pixel down and right first. A
	 * '%' starts a new line, one line height lower, at x again.
	 */
	public void drawString(int x, int y, String text, int font, int color, int shadow) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize(font));
		int start = 0;
		int left = x;
		for (int i = 0; i <= text.length(); i++) {
			int tag = i < text.length() ? tagAt(text, i) : -1;
			boolean lineBreak = i < text.length() && text.charAt(i) == '%';
			if (i == text.length() || tag >= 0 || lineBreak) {
				String part = text.substring(start, i);
				if (shadow != 0) {
					paint.setColor(0xff000000 | shadow);
					canvas.drawText(part, x + 1, y + 1, paint);
				}
				paint.setColor(0xff000000 | color);
				canvas.drawText(part, x, y, paint);
				x += (int) paint.measureText(part);
				if (lineBreak) {
					x = left;
					y += getLineHeight(font);
					start = i + 1;
				} else if (tag >= 0) {
					color = TAG_COLORS[tag];
					i += 4;
					start = i + 1;
				}
			}
		}
	}

	/**
	 * A plain label: the text is drawn as it is, tags included; a '%' starts a new line.
	 */
	public void drawLabel(String text, int x, int y, int color, int font) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize(font));
		paint.setColor(0xff000000 | color);
		for (String line : text.split("%")) {
			canvas.drawText(line, x, y, paint);
			y += getLineHeight(font);
		}
	}

	/**
	 * Breaks the text into lines no wider than width, and at each '%', one line height apart from
	 * baseline y; each line is centred on x when centered is set, else starts at x.
	 */
	public void drawWrappedText(String text, int x, int y, int width, int font, int color, boolean centered) {
		ArrayList<String> lines = new ArrayList<>();
		for (String paragraph : text.split("%")) {
			String line = "";
			for (String word : paragraph.trim().split(" ")) {
				String next = line.isEmpty() ? word : line + " " + word;
				if (!line.isEmpty() && measureWidth(font, next) > width) {
					lines.add(line);
					line = word;
				} else {
					line = next;
				}
			}
			lines.add(line);
		}
		int step = getLineHeight(font);
		for (String l : lines) {
			drawString(centered ? x - measureWidth(font, l) / 2 : x, y, l, font, color, 0);
			y += step;
		}
	}

	/**
	 * The frame of the named sheet's first animation, or null.
	 */
	public SpriteFrame getSprite(String sheet, int frame) {
		Integer index = SpriteSheet.spriteIndexByName.get(sheet);
		if (index == null) {
			return null;
		}
		return frameOf(SpriteSheet.spriteSheets[index].animations[0], frame);
	}

	static SpriteFrame frameOf(Pair<String, SpriteFrame[]> animation, int frame) {
		SpriteFrame[] frames = animation.second;
		return frame >= 0 && frame < frames.length ? frames[frame] : null;
	}

	public SpriteFrame getSprite(int itemId) {
		return getSprite("items", itemId);
	}

	public SpriteFrame getUiSprite(int id) {
		return getSprite("ui", id);
	}

	public SpriteFrame getIcon(int id) {
		return getSprite("icons", id);
	}

	/**
	 * Body parts: the tiles sheet holds one animation per animation record, a frame per row.
	 */
	public SpriteFrame getTileSprite(int partId, int row) {
		Integer index = SpriteSheet.spriteIndexByName.get("tiles");
		if (index == null || partId < 0 || partId >= SpriteSheet.spriteSheets[index].animations.length) {
			return null;
		}
		return frameOf(SpriteSheet.spriteSheets[index].animations[partId], row);
	}

	public SpriteFrame getAnimationSprite(String name, int frame) {
		Integer index = SpriteSheet.spriteIndexByName.get("tiles");
		if (index == null) {
			return null;
		}
		SpriteSheet sheet = SpriteSheet.spriteSheets[index];
		Integer animation = sheet.animationIndexByName.get(name.toLowerCase());
		return animation == null ? null : frameOf(sheet.animations[animation], frame);
	}
}
