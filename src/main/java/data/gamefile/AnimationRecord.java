/*
 * Decodes one animation entry from a ByteBuffer: offsets, alpha and frame count as ints, two flag
 * bytes, one skipped int, then the name through AnimationUtil.readLine.
 */
package data.gamefile;

import data.record.DataRecord;

import app.sprite.AnimationUtil;

import java.nio.ByteBuffer;

public class AnimationRecord extends DataRecord {
	public String name;
	public boolean looping, reversed;
	public int frameCount, offsetX, offsetY, alpha;

	public AnimationRecord() {
		// 255 stays as the alpha until read overwrites it.
		alpha = 255;
	}

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		this.offsetX = byteBuffer.getInt();
		this.offsetY = byteBuffer.getInt();
		this.alpha = byteBuffer.getInt();
		this.frameCount = byteBuffer.getInt();
		// Only a byte of exactly 1 gives true; 0 or 2 both give false.
		this.looping = byteBuffer.get() == 1;
		this.reversed = byteBuffer.get() == 1;

		// unused int
		byteBuffer.getInt();
		this.name = AnimationUtil.readLine(byteBuffer);

		return this;
	}

	@Override
	public String toString() {
		return "[0] animation: " + this.name;
	}
}
