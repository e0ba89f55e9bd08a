/*
 * Holds one NPC's stats, equipment slots and text, filled either by the long constructor or by
 * read from a ByteBuffer. read consumes a slot count and that many ints, thirteen stat ints, a
 * boss byte, the id and three strings.
 */
package data.gamefile;

import app.sprite.AnimationUtil;

import data.record.DataRecord;

import java.nio.ByteBuffer;

public class NpcRecord extends NamedRecord {
	public String title;
	public int frames, sound, attack, defense, strength, hp, maxHp,
			pose, level, variant, rank, xp, maxLevel;
	/**
	 * Twelve entries by default; read fills only the first slotCount and leaves the rest as they
	 * were.
	 */
	public int[] slots = new int[12];
	public boolean hidden, locked, boss;

	public NpcRecord() {
	}

	public NpcRecord(String name, String description, String title, int level, int maxLevel, int xp, int rank,
			boolean boss, int[] equipItems, int hp, int maxHp, int attack, int defense, int strength, int frames,
			int sound, int pose, int variant, int id) {
		this();
		this.name = name;
		this.description = description;
		this.id = id;
		this.title = title;
		this.level = level;
		this.maxLevel = maxLevel;
		this.xp = xp;
		this.rank = rank;
		this.boss = boss;
		// Stores the caller's array reference, so later writes by read land in that array and its
		// length bounds slotCount.
		this.slots = equipItems;
		this.hp = hp;
		this.maxHp = maxHp;
		this.attack = attack;
		this.defense = defense;
		this.strength = strength;
		this.frames = frames;
		this.sound = sound;
		this.pose = pose;
		this.variant = variant;
	}

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		int slotCount = byteBuffer.getInt();
		// A slotCount above slots.length throws ArrayIndexOutOfBoundsException; a count of 0 reads
		// no slot ints.
		for (int i = 0; i < slotCount; i++) {
			slots[i] = byteBuffer.getInt();
		}
		this.hp = byteBuffer.getInt();
		this.maxHp = byteBuffer.getInt();
		this.attack = byteBuffer.getInt();
		this.defense = byteBuffer.getInt();
		this.strength = byteBuffer.getInt();
		this.frames = byteBuffer.getInt();
		this.sound = byteBuffer.getInt();
		this.pose = byteBuffer.getInt();
		this.variant = byteBuffer.getInt();
		this.xp = byteBuffer.getInt();
		this.level = byteBuffer.getInt();
		this.rank = byteBuffer.getInt();
		this.maxLevel = byteBuffer.getInt();
		this.boss = byteBuffer.get() == 1;
		this.id = byteBuffer.getInt();
		this.name = AnimationUtil.readLine(byteBuffer);
		this.description = AnimationUtil.readLine(byteBuffer);
		this.title = AnimationUtil.readLine(byteBuffer);

		return this;
	}

	/**
	 * Returns the strength field.
	 */
	public int getSpeed() {
		return strength;
	}

	public int getFrames() {
		return frames;
	}

	@Override
	public String toString() {
		return "[" + this.id + "]: " + this.name;
	}
}
