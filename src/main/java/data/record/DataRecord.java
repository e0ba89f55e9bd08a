package data.record;

import java.nio.ByteBuffer;

/**
 * One definition read from the cache; each record type reads its own fixed layout.
 */
public abstract class DataRecord {
	public abstract DataRecord read(ByteBuffer byteBuffer);
}
