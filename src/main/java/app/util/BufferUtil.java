package app.util;

import java.nio.ByteBuffer;

import app.sprite.AnimationUtil;

public class BufferUtil {

	/**
	 * Strings in the cache files are newline-terminated, the same as in the definitions.
	 */
	public static String readString(ByteBuffer buffer) {
		return AnimationUtil.readLine(buffer);
	}

	public static <T> T checkNotNull(T reference, String message) {
		if (reference == null) {
			throw new NullPointerException(message);
		}
		return reference;
	}
}
