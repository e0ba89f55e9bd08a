/*
 * Decodes a prayer entry: level and cost as ints, then the inherited id, then name and description
 * strings; toString shows the id in brackets.
 */
package data.gamefile;

import app.sprite.AnimationUtil;

import data.record.DataRecord;

import java.nio.ByteBuffer;

public class PrayerRecord extends NamedRecord {
	public int level, cost;

	public PrayerRecord() {
	}

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		this.level = byteBuffer.getInt();
		this.cost = byteBuffer.getInt();
		this.id = byteBuffer.getInt();
		this.name = AnimationUtil.readLine(byteBuffer);
		this.description = AnimationUtil.readLine(byteBuffer);

		return this;
	}

	@Override
	public String toString() {
		return "[" + this.id + "] prayer: " + this.name;
	}
}
