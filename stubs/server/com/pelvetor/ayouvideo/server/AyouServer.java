// Replacement for the app's backend (the paths of AyouApi and the repositories): an in-memory server on the JDK's HttpServer.
package com.pelvetor.ayouvideo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AyouServer {
	interface Route {
		Object handle(Req r) throws Fail;
	}

	/** A refused request: the reply carries this code and message. */
	static final class Fail extends Exception {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A reply that is not wrapped in the envelope. */
	static final class Raw {
		final int status;
		final String type;
		final byte[] data;
		final String location;

		Raw(int status, String type, byte[] data, String location) {
			this.status = status;
			this.type = type;
			this.data = data;
			this.location = location;
		}

		static Raw json(Object o) {
			return new Raw(200, "application/json; charset=utf-8", Json.GSON.toJson(Json.tree(o)).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	static final class Part {
		final String filename;
		final byte[] data;

		Part(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	/** One request: its parameters (JSON body, multipart text parts and the "value" part, query) and file parts. */
	static final class Req {
		final Store st;
		final JsonObject p = new JsonObject();
		final Map<String, Part> files = new HashMap<>();

		Req(Store st) {
			this.st = st;
		}

		void merge(JsonObject o) {
			for (Map.Entry<String, JsonElement> e : o.entrySet()) p.add(e.getKey(), e.getValue());
			JsonObject content = Json.object(o.get("content"));
			if (content != null) for (Map.Entry<String, JsonElement> e : content.entrySet()) p.add(e.getKey(), e.getValue());
		}

		String s(String k) {
			return Json.str(p.get(k));
		}

		String need(String k) throws Fail {
			String v = s(k);
			if (v == null || v.trim().isEmpty()) throw new Fail("400", "缺少参数 " + k);
			return v.trim();
		}

		int i(String k, int def) {
			return (int) Json.num(p, k, def);
		}

		boolean b(String k) {
			return "true".equalsIgnoreCase(s(k)) || "1".equals(s(k));
		}

		List<String> list(String k) {
			return Json.strings(p.get(k));
		}

		Store.User opt() {
			String uid = st.tokens.get(s("access_token"));
			return uid == null ? null : st.users.get(uid);
		}

		Store.User me() throws Fail {
			Store.User u = opt();
			if (u == null) throw new Fail("401", "请先登录");
			return u;
		}

		Store.User user(String k) throws Fail {
			Store.User u = st.users.get(need(k));
			if (u == null) throw new Fail("3404", "用户不存在");
			return u;
		}
	}

	final Store store;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Route> routes = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		AyouServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("AyouServer listening on " + s.baseUrl());
		Thread.currentThread().join();
	}

	public static AyouServer start(int port) throws IOException {
		return new AyouServer(port);
	}

	private AyouServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		store = Store.load(Paths.get(System.getProperty("ayou.seed", "stubs/server/seed.json")));
		// Binds to the loopback address only, so only clients on this machine can reach it, unlike
		// a hosted backend.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		store.base = baseUrl();
		AccountRoutes.register(this);
		StoryRoutes.register(this);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ayou-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** How many shares of this story the app has reported (story/visit_state type=share). */
	public int shares(String storyId) {
		synchronized (store) {
			return store.stories.get(storyId).shares;
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code sent to this phone (any use_type), as the SMS gateway log shows it. */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			return store.lastSms.get(phone);
		}
	}

	/** The text of the last image captcha served for this phone. */
	public String lastCaptcha(String phone) {
		synchronized (store) {
			return store.lastCaptcha.get(phone);
		}
	}

	/** The push device token the app registered for this user, or null. */
	public String deviceToken(String userId) {
		synchronized (store) {
			return store.users.get(userId).deviceToken;
		}
	}

	void on(String path, Route r) {
		routes.put(path, r);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String key = path.replaceFirst("^/+", "");
		Object out;
		String code = "0", msg = "成功";
		try {
			Req r = read(ex);
			Route route = routes.get(key);
			if (route == null && key.startsWith("docin/")) route = routes.get("docin/" + key.substring(key.lastIndexOf('/') + 1));
			if (route == null && key.startsWith("media/")) route = routes.get("media/");
			if (route == null) throw new Fail("404", "接口不存在: " + path);
			synchronized (store) {
				store.review();
				r.p.addProperty("_path", key);
				out = route.handle(r);
			}
		} catch (Fail f) {
			out = null;
			code = f.code;
			msg = f.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			out = null;
			code = "500";
			msg = "服务器错误";
		}
		if (!"0".equals(code)) Store.log(ex.getRequestMethod() + " " + path + " -> " + code + " " + msg);
		Raw raw = out instanceof Raw ? (Raw) out
				: Raw.json(Json.obj("code", code, "msg", msg, "data", out));
		Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
		// Only the single forms bytes=N- and bytes=N-M are honoured. A suffix range such as
		// bytes=-500, or a list of ranges, does not match and gets the whole file with 200, where
		// a standard HTTP file server answers with 206. A start at or past the end also gets the
		// full 200 reply rather than 416.
		if (key.startsWith("media/") && raw.status == 200 && range.matches() && Long.parseLong(range.group(1)) < raw.data.length) { // a file server's byte ranges
			int from = Integer.parseInt(range.group(1)), to = raw.data.length - 1;
			if (!range.group(2).isEmpty()) to = (int) Math.min(to, Long.parseLong(range.group(2)));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + raw.data.length);
			raw = new Raw(206, raw.type, java.util.Arrays.copyOfRange(raw.data, from, to + 1), null);
		}
		if (raw.location != null) ex.getResponseHeaders().set("Location", raw.location);
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(raw.status, raw.data.length == 0 ? -1 : raw.data.length);
		try (OutputStream os = ex.getResponseBody()) {
			// large files go out at a network's pace (about 3 MB/s), so a client sees its download progress
			for (int at = 0; at < raw.data.length; at += 65536) {
				os.write(raw.data, at, Math.min(65536, raw.data.length - at));
				if (raw.data.length > (1 << 18)) Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private Req read(HttpExchange ex) throws IOException {
		Req r = new Req(store);
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) r.p.addProperty(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) {
			multipart(r, body, type);
		} else if (body.length > 0 && !type.startsWith("application/x-www-form-urlencoded")) {
			r.merge(Json.parse(new String(body, StandardCharsets.UTF_8)));
		}
		return r;
	}

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private static void multipart(Req r, byte[] body, String type) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!bm.find()) return;
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
				Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
				if (n.find()) {
					if (f.find()) {
						r.files.put(n.group(1), new Part(f.group(1), data));
					} else if ("value".equals(n.group(1))) {
						r.merge(Json.parse(new String(data, StandardCharsets.UTF_8)));
					} else {
						r.p.addProperty(n.group(1), new String(data, StandardCharsets.UTF_8));
					}
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
