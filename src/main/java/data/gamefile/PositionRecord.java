/*
 * Decodes a position as two ints, x then y, from a ByteBuffer and exposes them through getters.
 */
package data.gamefile;

import data.record.DataRecord;

import java.nio.ByteBuffer;

public class PositionRecord extends DataRecord {
	public int posX, posY;

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		this.posX = byteBuffer.getInt();
		this.posY = byteBuffer.getInt();

		return this;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}
}
