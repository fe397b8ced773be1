// Stand-in for the app's HTTP backend (http://app.example in ClientSocket), which can't be had here.
// A small server on 127.0.0.1 with real logic over its own data (stubs/backend/data.json, or the file
// that the system property "backend.data" names): form-encoded POST in, JSON out in the shapes the
// app's NetResponse_X classes parse, non-ASCII text sent as \\uXXXX escapes. Each module's commands
// are in its own *Endpoints class; files under stubs/backend/static are served at /static/<name>.
// It also stands in for the image store's hosts: a GET for one of them (reached through the JVM's
// HTTP proxy setting) is answered with the file the Qiniu stand-in stored under that key.
// Run alone: java backend.BackendServer [port]   (0 or nothing: a free port)
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {
	/** One command: gets the request, returns the JSON reply. */
	public interface Endpoint {
		JSONObject handle(Request request) throws Exception;
	}

	/** A request's form fields, and the address the server was reached at. */
	public static class Request {
		public final Map<String, String> form;
		public final String baseUrl;

		Request(Map<String, String> form, String baseUrl) {
			this.form = form;
			this.baseUrl = baseUrl;
		}

		/** The field's value, trimmed; "" when missing. */
		public String param(String name) {
			String value = form.get(name);
			return value == null ? "" : value.trim();
		}

		public long longParam(String name) {
			try {
				return Long.parseLong(param(name));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The URL of a file under stubs/backend/static, built from the address the server was reached at. */
		public String staticUrl(String name) {
			return baseUrl + "/static/" + name;
		}
	}

	public static final File HOME = new File("stubs/backend");
	/** The hosts that the app builds uploaded pictures' addresses on (AddQaFragment, PersonModifyInfoFragment). */
	static final List<String> STORE_HOSTS = Arrays.asList("qa-images.cdn.example", "images.example");

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	public final JSONObject data;

	public final AccountEndpoints account;
	public final CollectEndpoints collect;
	public final VideoEndpoints video;
	public final TeacherEndpoints teacher;
	public final QaEndpoints qa;
	public final PersonEndpoints person;

	public BackendServer(int port) throws Exception {
		File dataFile = new File(System.getProperty("backend.data", new File(HOME, "data.json").getPath()));
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		account = new AccountEndpoints(this);
		collect = new CollectEndpoints(this);
		video = new VideoEndpoints(this);
		teacher = new TeacherEndpoints(this);
		qa = new QaEndpoints(this);
		person = new PersonEndpoints(this);
		// An upload token for the Qiniu stand-in, which only needs one that is not empty.
		on("Api/index/gettokenqiniu", request -> ok().put("token", UUID.randomUUID().toString()));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
	}

	/** Registers the command answered at path, e.g. "Api/index/login". */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The seeded and registered users, each {"userid", "username", "password", ...profile}. */
	public JSONArray users() throws JSONException {
		return data.getJSONArray("users");
	}

	public JSONObject userByName(String username) throws JSONException {
		JSONArray users = users();
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("username").equals(username)) return users.getJSONObject(i);
		}
		return null;
	}

	public JSONObject userById(long userId) throws JSONException {
		JSONArray users = users();
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getLong("userid") == userId) return users.getJSONObject(i);
		}
		return null;
	}

	public static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 1).put("info", "");
	}

	public static JSONObject fail(String info) throws JSONException {
		return new JSONObject().put("status", 0).put("info", info);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
		String host = exchange.getRequestHeaders().getFirst("Host");
		boolean store = host != null && STORE_HOSTS.contains(host.replaceFirst(":\\d+$", ""));
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			if (store || path.startsWith("static/")) {
				// the Qiniu stand-in's folder, with the same default
				File folder = store ? new File(System.getProperty("qiniu.folder", System.getProperty("java.io.tmpdir") + File.separator + "qiniu"))
						: new File(HOME, "static");
				File file = new File(folder, new File(path).getName());
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					String guessed = URLConnection.guessContentTypeFromName(file.getName());
					type = guessed != null ? guessed : "application/octet-stream";
				} else {
					code = 404;
					body = new byte[0];
				}
			} else {
				Endpoint endpoint = endpoints.get(path);
				if (endpoint == null) {
					code = 404;
					body = new byte[0];
				} else {
					Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
					String query = exchange.getRequestURI().getRawQuery();
					if (query != null) form.putAll(parseForm(query));
					JSONObject reply;
					synchronized (this) {
						reply = endpoint.handle(new Request(form, "http://" + host));
					}
					body = escape(reply.toString()).getBytes(StandardCharsets.US_ASCII);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = new byte[0];
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return form;
	}

	/** Sends every non-ASCII character as a \\uXXXX escape, as the app's backend does. */
	static String escape(String json) {
		StringBuilder out = new StringBuilder(json.length());
		for (char c : json.toCharArray()) {
			if (c < 0x80) out.append(c);
			else out.append(String.format("\\u%04x", (int) c));
		}
		return out.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		server.start();
		System.out.println("backend stand-in on http://127.0.0.1:" + server.getPort());
	}
}
