/*
 * Stand-in for the group's backend, which cannot be had here (see README, "Stand-ins").
 * Plain Java on the JDK's HTTP server, listening on 127.0.0.1 at the port of the app's URL_BASE setting.
 * It loads one data file, stubs/server/standin-data.json, and every endpoint computes its answer from
 * that data and the request's parameters; writes change the data in memory only.
 * Each area of the app registers its endpoints from its own class (see start()).
 */
package com.garbedor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {
	/** The app's settings, whose URL_BASE names the port the stand-in listens on. */
	private static final String SETTINGS = "src/main/assets/config.properties";
	private static StandInServer instance;

	/** The data file's content, changed in memory by the writes. */
	public final JSONObject data;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private HttpServer server;

	/** One endpoint: computes the answer (a JSONObject, a String page, or bytes) for a request. */
	public interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	/** A request: its method, path, and the query and form parameters (or the JSON body's fields). */
	public static class Request {
		public final String method;
		public final String path;
		public final String body;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		Request(String method, String path, String query, String body) throws Exception {
			this.method = method;
			this.path = path;
			this.body = body;
			parse(query);
			String b = body.trim();
			if (b.startsWith("{")) {
				JSONObject o = new JSONObject(b);
				for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
					String k = it.next();
					params.put(k, o.optString(k));
				}
			} else {
				parse(body);
			}
		}

		private void parse(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				try {
					params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
				} catch (Exception e) {
					params.put(k, v);
				}
			}
		}

		/** A parameter, or "" when it is absent. */
		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	private StandInServer(JSONObject data) {
		this.data = data;
	}

	/** Starts the stand-in once per class loader and returns it. */
	public static synchronized StandInServer start() {
		if (instance != null) {
			return instance;
		}
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
			StandInServer s = new StandInServer(data);
			UserEndpoints.register(s);
			MyEndpoints.register(s);
			MessageEndpoints.register(s);
			LoadEndpoints.register(s);
			CoalEnvironmentEndpoints.register(s);
			IndexEndpoints.register(s);
			FinanceEndpoints.register(s);
			MapEndpoints.register(s);
			ProduceEndpoints.register(s);
			PlanEndpoints.register(s);
			PlanNewEnergyEndpoints.register(s);
			DailyRecordEndpoints.register(s);
			s.listen();
			instance = s;
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static File dataFile() {
		return new File("stubs/server/standin-data.json");
	}

	/** The port of the app's URL_BASE. */
	public static int port() {
		try {
			java.util.Properties p = new java.util.Properties();
			p.load(Files.newInputStream(new File(SETTINGS).toPath()));
			return java.net.URI.create(p.getProperty("URL_BASE")).getPort();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	private void listen() throws IOException {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
		} catch (BindException e) {
			// Another class loader of this JVM (another Robolectric sandbox) already serves the port.
			return;
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(),
					ex.getRequestURI().getRawQuery(), read(ex.getRequestBody()));
			Endpoint e = endpoints.get(r.path);
			if (e == null) {
				status = 404;
				out = error("no such path " + r.path).toString().getBytes(StandardCharsets.UTF_8);
			} else {
				Object answer;
				synchronized (this) {
					answer = e.handle(r);
				}
				if (answer instanceof byte[]) {
					out = (byte[]) answer;
					type = "application/octet-stream";
				} else {
					if (answer instanceof String) {
						type = "text/html;charset=UTF-8";
					}
					out = answer.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			status = 500;
			out = ("{\"result\":\"error\",\"error\":" + JSONObject.quote(String.valueOf(e)) + "}")
					.getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** {result:"success"} to which callers add their fields. */
	public static JSONObject success() throws Exception {
		return new JSONObject().put("result", "success");
	}

	public static JSONObject error(String message) throws Exception {
		return new JSONObject().put("result", "error").put("error", message);
	}

	/** The element of data[listName] whose field key equals value, or null. */
	public JSONObject find(String listName, String key, String value) {
		JSONArray a = data.optJSONArray(listName);
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}
}
