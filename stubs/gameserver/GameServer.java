// Stand-in for the game server: accepts local clients and records each length-prefixed packet (opcode plus payload) they send.
package gameserver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class GameServer {

	public static final class Packet {
		public final int opcode;
		public final byte[] payload;

		public Packet(int opcode, byte[] payload) {
			this.opcode = opcode;
			this.payload = payload;
		}
	}

	private final ServerSocket serverSocket;
	private final List<Packet> received = new ArrayList<>();
	private final List<Socket> clients = new ArrayList<>();

	public GameServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptLoop, "game server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket client = serverSocket.accept();
				synchronized (clients) {
					clients.add(client);
				}
				Thread reader = new Thread(() -> readLoop(client), "game server client");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void readLoop(Socket client) {
		try (DataInputStream in = new DataInputStream(client.getInputStream())) {
			while (true) {
				int length = in.readUnsignedShort();
				if (length == 0) {
					continue;
				}
				int opcode = in.readUnsignedByte();
				byte[] payload = new byte[length - 1];
				in.readFully(payload);
				StringBuilder sb = new StringBuilder();
				for (byte b : payload) {
					sb.append(' ').append(b & 0xFF);
				}
				System.out.println("game server received opcode " + opcode + ":" + sb);
				synchronized (received) {
					received.add(new Packet(opcode, payload));
					received.notifyAll();
				}
			}
		} catch (EOFException e) {
			// client closed the connection
		} catch (IOException e) {
			// socket closed by stop()
		}
	}

	public List<Packet> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	public List<Packet> waitFor(int count, long timeoutMillis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		synchronized (received) {
			long left;
			while (received.size() < count && (left = deadline - System.currentTimeMillis()) > 0) {
				received.wait(left);
			}
			return new ArrayList<>(received);
		}
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (clients) {
			for (Socket client : clients) {
				try {
					client.close();
				} catch (IOException e) {
					// already closed
				}
			}
			clients.clear();
		}
	}
}
