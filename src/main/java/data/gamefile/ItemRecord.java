/*
 * Decodes an item entry and reports it with a noted suffix when it has a positive note id. read
 * consumes three ints, two flag bytes, the price int, the stackable byte, one skipped byte, the
 * note id, one skipped int, the id and three strings.
 */
package data.gamefile;

import app.sprite.AnimationUtil;

import data.record.DataRecord;

import java.nio.ByteBuffer;

public class ItemRecord extends NamedRecord {
	public int type, value, weight, noteId, price;
	public boolean equipped, usable, stackable;
	public String typeLabel;

	public ItemRecord() {
		// -1 marks no note until read replaces it; getName treats 0 the same, since it checks
		// noteId > 0.
		noteId = -1;
	}

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		this.type = byteBuffer.getInt();
		this.value = byteBuffer.getInt();
		this.weight = byteBuffer.getInt();
		this.equipped = byteBuffer.get() == 1;
		this.usable = byteBuffer.get() == 1;
		this.price = byteBuffer.getInt();
		this.stackable = byteBuffer.get() == 1;
		// unused byte
		byteBuffer.get();
		this.noteId = byteBuffer.getInt();
		// unused int
		byteBuffer.getInt();
		this.id = byteBuffer.getInt();
		this.name = AnimationUtil.readLine(byteBuffer);
		this.description = AnimationUtil.readLine(byteBuffer);
		this.typeLabel = AnimationUtil.readLine(byteBuffer);

		return this;
	}

	@Override
	public String getName() {
		if (this.noteId > 0) {
			return new StringBuilder().append(name).append(" (Noted)").toString();
		}
		return this.name;
	}

	public int getNoteId() {
		return noteId;
	}

	/**
	 * Returns price, not the value field read second.
	 */
	public int getValue() {
		return price;
	}

	public boolean isEquipped() {
		return equipped;
	}

	public boolean isUsable() {
		return usable;
	}

	@Override
	public String toString() {
		return "[0] item: " + this.name;
	}
}
