package net;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds one packet at a time and sends it to the game server as a frame: a two-byte big-endian
 * length (opcode plus payload), the opcode byte, then the payload. Strings end with a newline,
 * as in the cache files. With no connection yet the packet is dropped.
 */
public class PacketBuffer {
	public byte[] data = new byte[5000];
	public int position;
	public volatile OutputStream out;

	public PacketBuffer(OutputStream out) {
		this.out = out;
	}

	public void beginPacket(int opcode) {
		position = 2;
		writeByte(opcode);
	}

	public void writeByte(int value) {
		data[position++] = (byte) value;
	}

	public void writeShort(int value) {
		writeByte(value >> 8);
		writeByte(value);
	}

	public void writeInt(int value) {
		writeShort(value >> 16);
		writeShort(value);
	}

	public void writeString(String text) {
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			writeByte(b);
		}
		writeByte('\n');
	}

	public synchronized void sendPacket() {
		int length = position - 2;
		data[0] = (byte) (length >> 8);
		data[1] = (byte) length;
		if (out == null) {
			return;
		}
		try {
			out.write(data, 0, position);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
