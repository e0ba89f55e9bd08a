/*
 * Decodes a texture entry made of two strings, keeping only the first as path.
 */
package data.gamefile;

import data.record.DataRecord;

import app.sprite.AnimationUtil;

import java.nio.ByteBuffer;

public class TextureRecord extends DataRecord {
	public String path;

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		// The second readLine call still advances the buffer past the second string.
		this.path = AnimationUtil.readLine(byteBuffer);
		// second string is read but not kept
		AnimationUtil.readLine(byteBuffer);

		return this;
	}

	@Override
	public String toString() {
		return "[0] texture: " + this.path;
	}
}
