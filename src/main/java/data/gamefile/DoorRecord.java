/*
 * Decodes a door entry: position, size and raw flags as five ints, then the inherited id, then
 * four strings read in order as name, description, key name and target name.
 */
package data.gamefile;

import app.sprite.AnimationUtil;

import data.record.DataRecord;

import java.nio.ByteBuffer;

public class DoorRecord extends NamedRecord {
	public int posX, posY;
	public int width, height;
	public int flags;
	public String keyName, targetName;

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		this.posX = byteBuffer.getInt();
		this.posY = byteBuffer.getInt();
		this.width = byteBuffer.getInt();
		this.height = byteBuffer.getInt();
		this.flags = byteBuffer.getInt();
		// The id sits after the five geometry and flag ints in the stream, not first.
		this.id = byteBuffer.getInt();
		this.name = AnimationUtil.readLine(byteBuffer);
		this.description = AnimationUtil.readLine(byteBuffer);
		this.keyName = AnimationUtil.readLine(byteBuffer);
		this.targetName = AnimationUtil.readLine(byteBuffer);

		return this;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	@Override
	public String toString() {
		return "0: door - " + this.name;
	}
}
