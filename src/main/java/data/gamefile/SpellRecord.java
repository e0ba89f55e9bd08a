/*
 * Decodes a spell: level, cost and range ints, a count-prefixed list of effect pairs, then id,
 * name and description.
 */
package data.gamefile;

import app.sprite.AnimationUtil;

import data.record.DataRecord;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SpellRecord extends NamedRecord {
	public int level, range, cost;
	public HashMap<Integer, Integer> effects = new HashMap<>();

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		this.level = byteBuffer.getInt();
		// Cost comes before range in the stream, unlike the field order.
		this.cost = byteBuffer.getInt();
		this.range = byteBuffer.getInt();
		int effectCount = byteBuffer.getInt();
		for (int i = 0; i < effectCount; i++) {
			int typeId = byteBuffer.getInt();
			int value = byteBuffer.getInt();
			// A repeated type id keeps the later value, and a second read adds to the existing map
			// because it is never cleared.
			this.effects.put(typeId, value);
		}
		this.id = byteBuffer.getInt();
		this.name = AnimationUtil.readLine(byteBuffer);
		this.description = AnimationUtil.readLine(byteBuffer);

		return this;
	}

	public Set<Map.Entry<Integer, Integer>> getEffectEntries() {
		return effects.entrySet();
	}

	@Override
	public String toString() {
		return "[0] spell: " + this.name;
	}
}
