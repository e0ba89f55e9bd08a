// Stand-in for the update server: serves version.php (MD5 of each cache file plus the app version) and the files themselves over local HTTP.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class UpdateServer {
	private final File filesDir;
	private final Properties versions = new Properties();
	private final List<String> served = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;

	public UpdateServer(File filesDir, int apkVersion) throws IOException {
		this.filesDir = filesDir;
		File[] files = filesDir.listFiles();
		if (files == null) {
			throw new IOException("not a directory: " + filesDir);
		}
		for (File file : files) {
			if (file.isFile()) {
				versions.setProperty(file.getName(), md5(Files.readAllBytes(file.toPath())));
			}
		}
		versions.setProperty("rscrevolution.apk", Integer.toString(apkVersion));
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void start() throws IOException {
		start(0);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/download/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public List<String> served() {
		synchronized (served) {
			return new ArrayList<>(served);
		}
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring("/download/".length());
		byte[] body;
		if (name.equals("version.php")) {
			StringWriter out = new StringWriter();
			versions.store(out, null);
			body = out.toString().getBytes(StandardCharsets.ISO_8859_1);
		} else {
			File file = new File(filesDir, name);
			if (name.isEmpty() || name.contains("/") || name.contains("\\") || !file.isFile()) {
				body = null;
			} else {
				body = Files.readAllBytes(file.toPath());
			}
		}
		if (body == null || !"GET".equals(exchange.getRequestMethod())) {
			System.out.println("update server refused " + path);
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		served.add(path);
		System.out.println("update server served " + path);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer(new File("stubs/updateserver/files"), 1020);
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("update server on port " + server.port());
	}
}
