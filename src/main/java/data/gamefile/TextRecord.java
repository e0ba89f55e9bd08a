/*
 * Decodes a text placement: x, one skipped short, y and size as shorts, then the text string.
 */
package data.gamefile;

import app.sprite.AnimationUtil;

import data.record.DataRecord;

import java.nio.ByteBuffer;

public class TextRecord extends DataRecord {
	public String text = "";
	public int posX, posY, size;

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		// getShort sign-extends, so each position and size lies in -32768 to 32767.
		this.posX = byteBuffer.getShort();
		// unused short
		byteBuffer.getShort();
		this.posY = byteBuffer.getShort();
		this.size = byteBuffer.getShort();
		this.text = AnimationUtil.readLine(byteBuffer);

		return this;
	}
}
