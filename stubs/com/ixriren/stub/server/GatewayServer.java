// Stand-in for the groupware mobile gateway that the app calls (the protocol check, the login,
// then each API by its PID), which can't be had. A plain HTTP server on 127.0.0.1 that answers
// every request from a data folder, logs every request it receives, and answers the app's error
// envelope where it has no data. The app reaches it through its own server setting (LoginInfo's
// server URL), e.g. http://127.0.0.1:<port>/BizboxMobileGateway/Intro/GetProtocolCheck.
//
// Data folder layout (NAME is the PID from the JSON body's header, "header":{"pId":"P281"}, or,
// for a request without one such as the GET of the protocol check, the last segment of the URL
// path, e.g. GetProtocolCheck):
//   NAME.json          the answer, sent as it is ({"resultCode":"0","resultMessage":..,"result":{..}})
//   NAME/KEY.json      a keyed answer, used before NAME.json when KEY is one of the request's
//                      values (a top-level value of the JSON body, or a query parameter value),
//                      e.g. P281/wrongpass.json for the login with that password
//   NAME/KEY           a keyed raw file, sent as raw bytes (a download keyed on e.g. its fileId)
//   NAME               any other file, sent as raw bytes (downloads, images)
// In a .json answer the text ${server} becomes this server's address, so the protocol list can
// point each PID at this server without naming a port; ${host} becomes its host address, and
// ${NAME} a value a test set with setValue (e.g. the port of a broker it started).
// Every request is appended to the log file (requests.log in the data folder unless another one
// is given) and kept in memory (getRequests()).
package com.ixriren.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Each exchange goes through handle: the body is read and parsed as JSON, a blank or unparsable
 * one giving no PID so the path's last segment names the answer, then the request is logged and
 * findAnswer picks a file. In NAME's folder, keys are tried body values first, then query values,
 * each as KEY.json before the raw KEY; only if none hits are NAME.json and NAME tried. A key
 * failing SAFE_NAME is skipped, and a name failing it, such as ../x, gets the 404 envelope, as
 * does an exception while finding or reading. start must precede getPort, getBaseUrl and any
 * request.
 */
public class GatewayServer {

	/** Result code of the answer where the folder has no data; the app shows its message. */
	public static final String NO_DATA_CODE = "404";

	private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_@-][A-Za-z0-9_.@-]*");

	/** One request as the server received it. */
	public static class Request {
		public final String method;
		/** Path with the query, as the app sent it. */
		public final String path;
		public final String body;
		/** PID or last path segment, the name the answer was looked up by. */
		public final String name;

		Request(String method, String path, String body, String name) {
			this.method = method;
			this.path = path;
			this.body = body;
			this.name = name;
		}

		@Override
		public String toString() {
			return method + " " + path + " [" + name + "] " + body;
		}
	}

	private final File dataDir;
	private final File logFile;
	private final int requestedPort;
	private final ObjectMapper mapper = new ObjectMapper();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private HttpServer server;
	private final Map<String, String> values = new java.util.concurrent.ConcurrentHashMap<String, String>();

	public GatewayServer(File dataDir, int port) {
		this(dataDir, port, new File(dataDir, "requests.log"));
	}

	public GatewayServer(File dataDir, int port, File logFile) {
		this.dataDir = dataDir;
		this.requestedPort = port;
		this.logFile = logFile;
	}

	/** Starts listening on 127.0.0.1, on the given port or a free one for 0. */
	public GatewayServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
		server.createContext("/", this::handle);
		// Daemon workers, so a test's JVM can exit while the server still runs.
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "GatewayServer");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		return this;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Address the app is given, e.g. http://127.0.0.1:41234 */
	public String getBaseUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
	}

	/** Sets the value that ${name} becomes in the .json answers. */
	public GatewayServer setValue(String name, String value) {
		values.put(name, value);
		return this;
	}

	/** The requests received so far, oldest first. */
	public List<Request> getRequests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getRawPath();
			String query = exchange.getRequestURI().getRawQuery();
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);

			JsonNode json = parseJson(body);
			String name = nameOf(json, path);
			log(new Request(method, query == null ? path : path + "?" + query, body, name));

			File answer = findAnswer(name, json, query);
			if (answer == null) {
				sendJson(exchange, errorEnvelope("No data for " + name));
			} else if (answer.getName().endsWith(".json")) {
				String text = new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8);
				text = text.replace("${server}", getBaseUrl()).replace("${host}", server.getAddress().getAddress().getHostAddress());
				for (Map.Entry<String, String> value : values.entrySet()) {
					text = text.replace("${" + value.getKey() + "}", value.getValue());
				}
				sendJson(exchange, text);
			} else {
				String type = URLConnection.guessContentTypeFromName(answer.getName());
				send(exchange, type == null ? "application/octet-stream" : type, Files.readAllBytes(answer.toPath()));
			}
		} catch (Exception e) {
			sendJson(exchange, errorEnvelope(String.valueOf(e)));
		} finally {
			exchange.close();
		}
	}

	private JsonNode parseJson(String body) {
		if (body.trim().isEmpty()) {
			return null;
		}
		try {
			return mapper.readTree(body);
		} catch (IOException e) {
			return null;
		}
	}

	private static String nameOf(JsonNode json, String path) {
		if (json != null && json.path("header").hasNonNull("pId")) {
			return json.path("header").get("pId").asText();
		}
		String[] parts = path.split("/");
		return parts.length == 0 ? "" : parts[parts.length - 1];
	}

	private File findAnswer(String name, JsonNode json, String query) throws IOException {
		if (!SAFE_NAME.matcher(name).matches()) {
			return null;
		}
		File keyedDir = new File(dataDir, name);
		if (keyedDir.isDirectory()) {
			for (String key : keysOf(json, query)) {
				File keyed = new File(keyedDir, key + ".json");
				if (SAFE_NAME.matcher(key).matches() && keyed.isFile()) {
					return keyed;
				}
				// A keyed raw file (a download named by a request value, e.g. P018/F1001).
				File keyedRaw = new File(keyedDir, key);
				if (SAFE_NAME.matcher(key).matches() && keyedRaw.isFile()) {
					return keyedRaw;
				}
			}
		}
		File plain = new File(dataDir, name + ".json");
		if (plain.isFile()) {
			return plain;
		}
		File raw = new File(dataDir, name);
		return raw.isFile() ? raw : null;
	}

	private static List<String> keysOf(JsonNode json, String query) throws IOException {
		List<String> keys = new ArrayList<String>();
		JsonNode body = json == null ? null : json.path("body");
		if (body != null && body.isObject()) {
			for (Iterator<JsonNode> it = body.elements(); it.hasNext(); ) {
				JsonNode value = it.next();
				if (value.isValueNode() && !value.isNull()) {
					keys.add(value.asText());
				}
			}
		}
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq >= 0) {
					keys.add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return keys;
	}

	private String errorEnvelope(String message) throws IOException {
		Map<String, Object> envelope = new LinkedHashMap<String, Object>();
		envelope.put("resultCode", NO_DATA_CODE);
		envelope.put("resultMessage", message);
		return mapper.writeValueAsString(envelope);
	}

	private void log(Request request) {
		requests.add(request);
		synchronized (this) {
			try (Writer out = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
				out.write(new Date() + " " + request.method + " " + request.path + " [" + request.name + "]\n");
				if (!request.body.isEmpty()) {
					out.write(request.body + "\n");
				}
			} catch (IOException e) {
				System.err.println("GatewayServer: cannot write " + logFile + ": " + e);
			}
		}
	}

	private static void sendJson(HttpExchange exchange, String text) throws IOException {
		send(exchange, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(bytes);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Runs the server standalone: GatewayServer DATA_FOLDER [PORT [LOG_FILE]] */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: GatewayServer DATA_FOLDER [PORT [LOG_FILE]]");
			System.exit(2);
		}
		File dir = new File(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		GatewayServer server = args.length > 2
				? new GatewayServer(dir, port, new File(args[2]))
				: new GatewayServer(dir, port);
		server.start();
		System.out.println("GatewayServer serving " + dir.getAbsolutePath() + " at " + server.getBaseUrl());
	}
}
