/*
 * Loads every sprite sheet from the "sprites" entry of the sprites.rev zip in the data directory.
 * That entry is read into one ByteBuffer, whose first byte gives the number of sheets. Each
 * sheet's read then consumes its part of the buffer in turn, so the read order must match the file
 * layout. loadAll fills the static spriteSheets array and the name-to-index map. Each sheet keeps
 * its own lowercase map from animation name to index for getAnimation.
 */
package app.sprite;

import android.util.Pair;

import app.graph.ClientSettings;
import app.image.PaletteImage;
import app.image.SpriteFrame;
import app.util.BufferUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SpriteSheet {

	public static SpriteSheet[] spriteSheets;

	public int animationCount;
	public String name;
	public Pair<String, SpriteFrame[]>[] animations;

	public static HashMap<String, Integer> spriteIndexByName = new HashMap<>();
	public HashMap<String, Integer> animationIndexByName = new HashMap<>();

	/**
	 * Reads, in big-endian order: the sheet name, an int animation count, and then for each
	 * animation its name, a short frame count and the frames. Each frame has a short id, a trim
	 * flag byte, four shorts, an int width and height, a short palette size, int palette colors,
	 * and one index byte per pixel.
	 */
	public void read(ByteBuffer buffer) {

		name = BufferUtil.readString(buffer);
		animationCount = buffer.getInt();
		animations = new Pair[animationCount];

		for (int i = 0; i < animationCount; ++i) {

			String animationName = BufferUtil.readString(buffer);
			int spriteCount = buffer.getShort();
			Pair<String, SpriteFrame[]> animation = new Pair<>(animationName, new SpriteFrame[spriteCount]);

			for (int j = 0; j < spriteCount; ++j) {

				SpriteFrame frame = new SpriteFrame();
				frame.name = animation.first;
				frame.id = buffer.getShort();
				frame.trimmed = buffer.get() == 1;
				frame.offsetX = buffer.getShort();
				frame.offsetY = buffer.getShort();
				frame.paddingLeft = buffer.getShort();
				frame.paddingTop = buffer.getShort();

				int width = buffer.getInt();
				int height = buffer.getInt();
				int paletteSize = buffer.getShort();
				int palette[] = new int[paletteSize];

				for (int l = 0; l < paletteSize; ++l) {
					palette[l] = buffer.getInt();
				}

				int pixelCount = width * height;
				byte[] indices = new byte[pixelCount];

				for (int l = 0; l < pixelCount; ++l) {
					indices[l] = buffer.get();
				}

				frame.image = new PaletteImage(indices, palette, width, height);
				// Stores each frame at its id, not in read order, so each id must be below
				// spriteCount.
				animation.second[frame.id] = frame;

			}

			animations[i] = animation;
			// Stores the key in lowercase, so getAnimation finds only lowercase names.
			animationIndexByName.put(animation.first.toLowerCase(), i);

		}

	}

	public static void loadAll() {

		try {

			ZipFile archive = new ZipFile(new File(ClientSettings.dataDirectory + File.separator + "sprites.rev"));
			ZipEntry entry = archive.getEntry("sprites");
			ByteBuffer buffer = AnimationUtil.readAllBytes(new BufferedInputStream(archive.getInputStream(entry)));

			// Reads the count as a signed byte, so at most 127 sheets can load.
			int spriteCount = buffer.get();
			spriteSheets = new SpriteSheet[spriteCount];

			for (int i = 0; i < spriteCount; ++i) {
				spriteSheets[i] = new SpriteSheet();
				spriteSheets[i].read(buffer);
				spriteIndexByName.put(spriteSheets[i].name, i);
			}

			archive.close();
			System.gc();

		} catch (IOException e) {
			// On failure, spriteSheets keeps its old value or is only partly filled.
			e.printStackTrace();
		}

	}

	public Pair<String, SpriteFrame[]> getAnimation(String name) {
		// An unknown name makes get return null, and unboxing that null throws
		// NullPointerException.
		int i = animationIndexByName.get(name);
		return animations[i];
	}

}
