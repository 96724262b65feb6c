/*
 * Stand-in for the online high score server (scorehub.example), which is a game's server and is
 * not rebuilt. It listens on this machine, reads the upload request as ScoreStore.buildRequest
 * makes it and Uploader.send posts it, prints what it received and answers as the game expects:
 * "1000" for an upload with an 8-digit user, a 4-digit code and a score, "2000" for anything else.
 *
 * Start: java stubs/server/scoreserver/ScoreServer.java PORT
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ScoreServer {

	public static final String STORED = "1000";
	public static final String UNREADABLE = "2000";

	private final HttpServer server;

	/** The last upload that was stored, as printed. */
	public volatile String lastUpload;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[512];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
		}
		String reply = answer(body.toString("ISO-8859-1"));
		byte[] out = reply.getBytes("ISO-8859-1");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * The request's nine parts: game, padding, reserved, user, code, score, level, base, spare.
	 */
	String answer(String request) {
		String[] parts = request.split(":", -1);
		if (parts.length != 9 || !parts[3].matches("\\d{8}") || !parts[4].matches("\\d{4}")
				|| !parts[5].matches("\\d+") || !parts[6].matches("\\d+")) {
			System.out.println("unreadable upload: " + request);
			return UNREADABLE;
		}
		lastUpload = "game " + parts[0] + " user " + parts[3] + " code " + parts[4]
				+ " score " + Long.parseLong(parts[5]) + " level " + Integer.parseInt(parts[6]);
		System.out.println("upload: " + lastUpload);
		return STORED;
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("score server stand-in on 127.0.0.1:" + server.port());
	}
}
