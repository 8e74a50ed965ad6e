/*
 * Stand-in for the novel platform's content server, which the app reaches through the URLs of
 * com.normenix.reader.AppConfig (base URL from the System property "reader.baseUrl", default
 * http://127.0.0.1:8765/). The real server can't be had; this small replacement, a JDK HttpServer on
 * 127.0.0.1, answers every endpoint with JSON computed from in-memory state (Store, seeded from
 * /server/seed.json) in the shape the app's callbacks read, and changes that state where a request does.
 * Coins start at 0: recharge orders stay unpaid, and only a test's own call to credit() adds coins.
 *
 * Start:  java -cp <gson jar>:<compiled classes>:<project>/stubs server.ContentServer [port]
 * Tests:  ContentServer s = ContentServer.start(0); AppConfig.setBaseUrl(s.baseUrl()); ... s.stop();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServer {

	/** Codes the app's callbacks compare "code" with. ACCOUNT_ABNORMAL is AppContext.maxCount. */
	public static final String OK = "0", FAIL = "1", BAD_LOGIN = "121", SIGNED = "310", NOT_ENOUGH = "302",
			NEED_BUY = "754", NO_CHAPTER = "1049", ACCOUNT_ABNORMAL = "-9";

	interface Route {
		Object answer(Req r);
	}

	/** Thrown by a route to answer at once with a failure reply. */
	static final class Fail extends RuntimeException {
		final Map<String, Object> reply;

		Fail(String code, String msg) {
			super(msg, null, false, false);
			reply = Store.obj("code", code, "msg", msg);
		}
	}

	/** A non-JSON answer: an image or a download. */
	static final class Raw {
		final String type;
		final byte[] body;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	/** One request's parameters: the query string and the body, form-encoded or multipart. */
	static final class Req {
		final String path, base;
		final Map<String, List<String>> params = new LinkedHashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		Req(String path, String base) {
			this.path = path;
			this.base = base;
		}

		String param(String key) {
			List<String> v = params.get(key);
			return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim();
		}

		int intParam(String key, int def) {
			try {
				return Integer.parseInt(param(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** Comma-separated ids, for example "bids" or "cid_list". */
		List<String> ids(String key) {
			return Arrays.stream(param(key).split(",")).map(String::trim).filter(x -> !x.isEmpty())
					.collect(Collectors.toList());
		}

		/** The page the caller asks for with "offset" and "page_size" (10 when absent). */
		<T> List<T> page(List<T> all) {
			int from = Math.max(0, intParam("offset", 0)), size = intParam("page_size", 10);
			if (size <= 0) size = 10;
			return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
		}
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Route> routes = new HashMap<>();
	private final HttpServer http;
	private final ExecutorService pool;
	final Store store = Store.load();
	private static final byte[] PNG = resource("/server/cover.png");

	private ContentServer(int port) throws IOException {
		BookRoutes.install(routes, store);
		UserRoutes.install(routes, store);
		routes.put("app/version", this::version);
		routes.put("app/notice", this::version);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(task -> {
			Thread t = new Thread(task, "content-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port (see port()). */
	public static ContentServer start(int port) throws IOException {
		return new ContentServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The base URL to give AppConfig.setBaseUrl, ending in "/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Adds coins to a user, as a paid recharge would; for tests only, no endpoint reaches it. */
	public void credit(String uid, int coins) {
		synchronized (store) {
			Store.User u = store.user(uid);
			if (u == null) throw new IllegalArgumentException("unknown uid " + uid);
			u.money += coins;
			Store.Order o = new Store.Order();
			o.tradeno = "T" + System.currentTimeMillis() + store.newId();
			o.uid = uid;
			o.fee = coins;
			o.paytype = "测试充值";
			o.addtime = Store.now();
			o.paid = "1";
			store.orders.add(o);
		}
	}

	/** The code last sent to this phone by the send-code endpoint (there is no SMS here), or null. */
	public String smsCode(String phone) {
		synchronized (store) {
			return store.smsCodes.get(phone);
		}
	}

	/** Sets the version the update check and notice announce; the seed announces version 1. The app reads
	 *  forced_updates "0" as a forced update (UpdateDialog shows only its force button). */
	public void setLatestVersion(int versionCode, String message, boolean forced) {
		synchronized (store) {
			store.settings.version_code = String.valueOf(versionCode);
			store.settings.version_msg = message;
			store.settings.forced_updates = forced ? "0" : "1";
		}
	}

	/** The user named by "uid": a missing uid fails as not logged in, an unknown one as ACCOUNT_ABNORMAL. */
	static Store.User login(Store s, Req r) {
		if (r.param("uid").isEmpty()) throw new Fail(FAIL, "请先登录");
		Store.User u = s.user(r.param("uid"));
		if (u == null) throw new Fail(ACCOUNT_ABNORMAL, "账号异常，请重新登录");
		return u;
	}

	private Object version(Req r) {
		Store.Settings s = store.settings;
		return Store.obj("code", OK, "version_code", s.version_code, "forced_updates", s.forced_updates,
				"version_msg", s.version_msg, "download_url", r.base + "download/reader-update.apk");
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			Req r = new Req(ex.getRequestURI().getPath().replaceFirst("^/+", ""),
					"http://" + (host == null ? "127.0.0.1:" + port() : host) + "/");
			parse(r, ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(ex.getRequestBody());
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(r, body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			} else if (body.length > 0) {
				parse(r, new String(body, StandardCharsets.UTF_8));
			}
			Object answer;
			Route route = routes.get(r.path);
			if (route != null) {
				synchronized (store) {
					try {
						answer = route.answer(r);
					} catch (Fail f) {
						answer = f.reply;
					}
				}
			} else {
				answer = file(r);
			}
			if (answer == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + r.path).getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof Raw) {
				send(ex, 200, ((Raw) answer).type, ((Raw) answer).body);
			} else {
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Covers, avatars, backgrounds and other pictures, and the two downloads. */
	private Object file(Req r) {
		if (r.path.startsWith("img/avatar/")) {
			byte[] own;
			synchronized (store) {
				own = store.avatars.get(r.path.substring(11).replace(".png", ""));
			}
			if (own == null) return new Raw("image/png", PNG);
			return new Raw(own.length > 3 && own[1] == 'P' && own[2] == 'N' ? "image/png" : "image/jpeg", own);
		}
		if (r.path.startsWith("img/") || r.path.equals("cover.png")) return new Raw("image/png", PNG);
		if (r.path.startsWith("download/")) return new Raw("application/vnd.android.package-archive", download(r.path));
		return null;
	}

	private static byte[] download(String name) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("README.txt"));
				zip.write(("Placeholder package served by the content server stand-in: " + name)
						.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(Req r, String form) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
			r.params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** multipart/form-data: text fields go to params, file fields (a filename given) to files. */
	private static void multipart(Req r, byte[] body, String boundary) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length + 2, next = indexOf(body, mark, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				r.files.put(name, value);
			} else {
				r.params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(value, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in == null ? new byte[0] : in.readAllBytes();
	}

	private static byte[] resource(String name) {
		try (InputStream in = ContentServer.class.getResourceAsStream(name)) {
			return readAll(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("content server (stand-in) listening on " + s.baseUrl());
	}
}
