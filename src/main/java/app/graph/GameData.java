/*
 * Reads definition records out of two zip files in ClientSettings.dataDirectory into static
 * tables, which the getters then index by id. Until loadAll succeeds the tables stay empty, so
 * every getter gives null and the monster count is 0.
 */
package app.graph;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import app.sprite.AnimationUtil;

import data.gamefile.AnimationRecord;
import data.gamefile.ItemRecord;
import data.gamefile.NpcRecord;
import data.gamefile.TextRecord;
import data.record.DataRecord;

/**
 * The definitions the Updater fetched: defs.rev holds items, NPCs and animations, maplabels.rev
 * the map's areas and locations. Each zip entry is an int count followed by that many records.
 */
public class GameData {
	public static ItemRecord[] items = new ItemRecord[0];
	public static NpcRecord[] npcs = new NpcRecord[0];
	public static AnimationRecord[] animations = new AnimationRecord[0];
	public static ArrayList<TextRecord> areas = new ArrayList<>();
	public static ArrayList<TextRecord> locations = new ArrayList<>();

	/**
	 * Each table is replaced as soon as its entry is read, so an IOException partway leaves the
	 * earlier tables new and the later ones as they were; both zips are closed either way.
	 */
	public static void loadAll() throws IOException {
		try (ZipFile defs = new ZipFile(new File(ClientSettings.dataDirectory, "defs.rev"));
				ZipFile labels = new ZipFile(new File(ClientSettings.dataDirectory, "maplabels.rev"))) {
			items = readAll(defs, "items", ItemRecord.class).toArray(new ItemRecord[0]);
			npcs = readAll(defs, "npcs", NpcRecord.class).toArray(new NpcRecord[0]);
			animations = readAll(defs, "animations", AnimationRecord.class).toArray(new AnimationRecord[0]);
			areas = readAll(labels, "areas", TextRecord.class);
			locations = readAll(labels, "locations", TextRecord.class);
		}
	}

	/**
	 * Reads the whole entry into one buffer and takes its leading count. Each record is made with
	 * the type's no-argument constructor and reads from that same buffer, so the records come out
	 * in file order.
	 */
	static <T extends DataRecord> ArrayList<T> readAll(ZipFile zip, String entry, Class<T> type) throws IOException {
		ByteBuffer buffer;
		try (InputStream in = zip.getInputStream(zip.getEntry(entry))) {
			buffer = AnimationUtil.readAllBytes(new BufferedInputStream(in));
		}
		int count = buffer.getInt();
		ArrayList<T> records = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			try {
				records.add(type.cast(type.getDeclaredConstructor().newInstance().read(buffer)));
			} catch (ReflectiveOperationException e) {
				// A record type without a usable no-argument constructor surfaces as an
				// IOException.
				throw new IOException(e);
			}
		}
		return records;
	}

	/**
	 * Out-of-range ids, such as -1 or items.length, give null rather than throwing.
	 */
	public static ItemRecord getItem(int id) {
		return id >= 0 && id < items.length ? items[id] : null;
	}

	public static NpcRecord getNpc(int id) {
		return id >= 0 && id < npcs.length ? npcs[id] : null;
	}

	public static int getMonsterCount() {
		return npcs.length;
	}

	public static AnimationRecord getAnimation(int id) {
		return id >= 0 && id < animations.length ? animations[id] : null;
	}
}
