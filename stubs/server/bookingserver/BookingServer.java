/*
 * Stand-in for the booking server, which can't be had here: a small JDK HTTP server that keeps
 * each session's status, state, basket and tickets, read at start from a plain data file (see
 * sample-data.txt), and serves the barcode image files from a folder.
 *   java stubs/server/bookingserver/BookingServer.java PORT DATA_FILE BARCODE_FOLDER
 * Booking API (JSON): GET /bapi/{session}/status|state|basket, POST /bapi/{session}/finalize|confirm|cancel.
 * Tickets feed (XML): GET /profile/tickets?sessionId={session}. Barcodes: GET /barcodes/{file}.
 */
package bookingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BookingServer {

	public static class Session {
		public int status;
		public int state;
		public long bookingId;
		public boolean hasBasket;
		public boolean basketFinal;
		public String total;
		public final List<String> lines = new ArrayList<>();
		public final List<Map<String, String>> tickets = new ArrayList<>();
	}

	public final Map<String, Session> sessions = new ConcurrentHashMap<>();
	public final AtomicInteger requests = new AtomicInteger();
	private final Path barcodeFolder;
	private final HttpServer server;

	public BookingServer(int port, Path dataFile, Path barcodeFolder) throws IOException {
		this.barcodeFolder = barcodeFolder.toAbsolutePath().normalize();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split(" +", 3);
			if (f.length < 3 || f[0].startsWith("#")) continue;
			if (f[0].equals("session")) {
				Session session = new Session();
				String[] values = f[2].split(" +");
				session.status = Integer.parseInt(values[0]);
				session.state = Integer.parseInt(values[1]);
				sessions.put(f[1], session);
				continue;
			}
			Session session = sessions.get(f[1]);
			if (f[0].equals("basket")) {
				String[] values = f[2].split(" +");
				session.hasBasket = true;
				session.bookingId = Long.parseLong(values[0]);
				session.basketFinal = values[1].equals("final");
				session.total = values[2];
			} else if (f[0].equals("line")) {
				session.lines.add(f[2]);
			} else if (f[0].equals("ticket")) {
				Map<String, String> ticket = new LinkedHashMap<>();
				for (String pair : f[2].split("\\|")) ticket.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				session.tickets.add(ticket);
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/bapi/")) {
				String[] parts = path.split("/");
				if (parts.length != 4) {
					send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
					return;
				}
				String json = bapi(sessions.get(parts[2]), parts[3], exchange.getRequestMethod());
				send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/profile/tickets")) {
				String query = exchange.getRequestURI().getRawQuery();
				String sessionId = query == null ? "" : URLDecoder.decode(query.replaceFirst("^sessionId=", ""), "UTF-8");
				String xml = tickets(sessions.get(sessionId), "http://" + exchange.getRequestHeaders().getFirst("Host"));
				send(exchange, 200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
			} else {
				Path file = barcodeFolder.resolve(path.replaceFirst("^/barcodes/", "")).normalize();
				if (!path.startsWith("/barcodes/") || !file.startsWith(barcodeFolder) || !Files.isRegularFile(file)) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "image/png", Files.readAllBytes(file));
				}
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * An unknown session answers as ended: status -1, no basket, nothing confirmed.
	 */
	private synchronized String bapi(Session session, String action, String method) {
		boolean known = session != null;
		if (!known) session = new Session();
		if (method.equals("POST") && action.equals("finalize")) {
			session.basketFinal = session.hasBasket;
		} else if (method.equals("POST") && action.equals("confirm")) {
			if (session.hasBasket && session.basketFinal && session.state < 2) session.state = 2;
			return "{\"confirmed\":" + (session.hasBasket && session.basketFinal && session.state == 2) + "}";
		} else if (method.equals("POST") && action.equals("cancel")) {
			session.hasBasket = false;
			session.basketFinal = false;
			session.lines.clear();
			session.state = 0;
		} else if (action.equals("status")) {
			return "{\"status\":" + (known ? session.status : -1) + "}";
		} else if (action.equals("state")) {
			return "{\"state\":" + session.state + "}";
		} else if (action.equals("basket") && session.hasBasket) {
			StringBuilder lines = new StringBuilder();
			for (String line : session.lines) lines.append(lines.length() == 0 ? "" : ",").append(jsonString(line));
			return "{\"bookingId\":" + session.bookingId + ",\"total\":" + jsonString(session.total) + ",\"lines\":[" + lines + "]}";
		}
		return "{}";
	}

	private String tickets(Session session, String baseUrl) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Tickets>\n");
		for (Map<String, String> ticket : session == null ? new ArrayList<Map<String, String>>() : session.tickets) {
			xml.append("  <Ticket>\n");
			for (Map.Entry<String, String> field : ticket.entrySet()) {
				boolean barcode = field.getKey().equals("Barcode");
				String name = barcode ? "BarcodeUrl" : field.getKey();
				String value = barcode ? baseUrl + "/barcodes/" + field.getValue() : field.getValue();
				xml.append("    <").append(name).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;"))
						.append("</").append(name).append(">\n");
			}
			xml.append("  </Ticket>\n");
		}
		return xml.append("</Tickets>\n").toString();
	}

	private static String jsonString(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream output = exchange.getResponseBody()) {
			output.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		BookingServer server = new BookingServer(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
		server.start();
		System.out.println("Booking server stand-in on http://localhost:" + server.getPort());
	}
}
