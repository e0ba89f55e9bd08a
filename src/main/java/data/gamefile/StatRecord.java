/*
 * Decodes a min, max and step triple as three consecutive ints and exposes each through a getter.
 */
package data.gamefile;

import data.record.DataRecord;

import java.nio.ByteBuffer;

public class StatRecord extends DataRecord {
	public int min, max, step;

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		this.min = byteBuffer.getInt();
		this.max = byteBuffer.getInt();
		this.step = byteBuffer.getInt();

		return this;
	}

	public int getMin() {
		return min;
	}

	public int getStep() {
		return step;
	}

	public int getMax() {
		return max;
	}
}
