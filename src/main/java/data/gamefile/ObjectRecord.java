/*
 * Decodes a placed object: five ints, then the inherited id, then five strings read in order as
 * name, description, name2, label and model.
 */
package data.gamefile;

import app.sprite.AnimationUtil;

import data.record.DataRecord;

import java.nio.ByteBuffer;

public class ObjectRecord extends NamedRecord {
	public int posX, posY, width, variant, depth;

	public String name2, label, model;

	@Override
	public DataRecord read(ByteBuffer byteBuffer) {
		this.posX = byteBuffer.getInt();
		this.posY = byteBuffer.getInt();
		this.width = byteBuffer.getInt();
		// Depth is read fourth and variant fifth, an order that differs from the field
		// declaration, so the two reads must not be swapped to match it.
		this.depth = byteBuffer.getInt();
		this.variant = byteBuffer.getInt();
		this.id = byteBuffer.getInt();
		this.name = AnimationUtil.readLine(byteBuffer);
		this.description = AnimationUtil.readLine(byteBuffer);
		this.name2 = AnimationUtil.readLine(byteBuffer);
		this.label = AnimationUtil.readLine(byteBuffer);
		this.model = AnimationUtil.readLine(byteBuffer);

		return this;
	}

	public int getDepth() {
		return depth;
	}

	@Override
	public String toString() {
		return "[" + this.id + "] object: " + this.name;
	}
}
