/*
 * Stand-in for the shop's backend server: one JDK HttpServer on 127.0.0.1 that the app reaches as its
 * HTTP proxy (http.proxyHost/http.proxyPort), so it serves every path whatever host the URL names.
 * REST calls answer HTTP 200 with the JSON envelope {"flag","message","data"}; images, the captcha and
 * the update download are served as files. State lives in memory; the static methods at the end are
 * what only a shop or the operator does, and read-outs for tests.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorbetro.app.bean.app.CheckUpdateRes;
import com.lorbetro.app.bean.app.SaveUserChannelReq;
import com.lorbetro.app.bean.common.PageRes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Backend {

	static final Gson gson = new Gson();
	static final Random random = new Random();
	static final Map<String, Route> routes = new HashMap<>();
	private static HttpServer server;

	static final Map<String, Session> sessions = new HashMap<>();
	static final Map<String, byte[]> uploads = new HashMap<>();
	static final List<String> feedbacks = new ArrayList<>();
	static final List<String> crashReports = new ArrayList<>();
	static final List<SaveUserChannelReq> channelReports = new ArrayList<>();
	static CheckUpdateRes published;
	static byte[] publishedFile;
	static String lastCaptcha;

	interface Route {
		Object handle(Call c) throws Exception;
	}

	/** A business error: travels in the envelope's flag, never as an HTTP status. */
	static final class Fail extends RuntimeException {
		final String flag;

		Fail(String flag, String message) {
			super(message);
			this.flag = flag;
		}
	}

	static final class Session {
		String id, captcha;
		Long userId;
	}

	/** One request: its body and session. */
	static final class Call {
		final String body, contentType;
		final byte[] raw;
		final Session session;

		Call(byte[] raw, String contentType, Session session) {
			this.raw = raw;
			this.body = new String(raw, StandardCharsets.UTF_8);
			this.contentType = contentType;
			this.session = session;
		}

		<T> T body(Class<T> type) {
			T t = gson.fromJson(body, type);
			if (t == null)
				throw new Fail("-2", "参数错误");
			return t;
		}

		JsonObject json() {
			return body(JsonObject.class);
		}

		long id() {
			return body(Long.class);
		}

		String text() {
			return body(String.class);
		}

		Accounts.User user() {
			Accounts.User u = userOrNull();
			if (u == null)
				throw new Fail("U_NOT_LOGIN", "请先登录");
			return u;
		}

		Accounts.User userOrNull() {
			return session.userId == null ? null : Accounts.users.get(session.userId);
		}
	}

	private Backend() {
	}

	/** Starts the server once; returns its port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 18080)), 0);
			s.createContext("/", Backend::serve);
			s.start();
			server = s;
		}
		return server.getAddress().getPort();
	}

	/** Forgets everything stored and reloads the catalogue. */
	public static synchronized void reset() {
		sessions.clear();
		uploads.clear();
		feedbacks.clear();
		crashReports.clear();
		channelReports.clear();
		published = null;
		publishedFile = null;
		lastCaptcha = null;
		Accounts.reset();
		Shops.reset();
		Orders.reset();
	}

	static {
		routes.put("app/saveException.api", c -> {
			crashReports.add(c.body);
			return null;
		});
		routes.put("app/checkVersion.api", c -> {
			int code = c.body(Integer.class);
			return published != null && published.code > code ? published : null;
		});
		routes.put("app/reportChannel.api", c -> {
			channelReports.add(c.body(SaveUserChannelReq.class));
			return null;
		});
		routes.put("/res/upload/upload/head", c -> {
			Accounts.User u = c.user();
			byte[] file = Multipart.part(c.contentType, c.raw, "file");
			if (file == null)
				throw new Fail("-2", "没有上传文件");
			String name = "head/u" + u.id + "_" + System.currentTimeMillis() + ".jpg";
			uploads.put(name, file);
			return name;
		});
		routes.put("app/saveFeedback.api", c -> {
			String content = c.text();
			if (content.trim().isEmpty())
				throw new Fail("-2", "反馈内容不能为空");
			feedbacks.add(content);
			return null;
		});
		Accounts.routes();
		Shops.routes();
		Orders.routes();
		reset();
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			synchronized (Backend.class) {
				dispatch(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void dispatch(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		byte[] raw = readAll(ex.getRequestBody());
		Session session = session(ex);
		if (path.startsWith("/res/img/")) {
			byte[] img = image(path.substring("/res/img/".length()));
			if (img == null)
				send(ex, 404, "text/plain", new byte[0]);
			else
				send(ex, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", img);
		} else if (path.equals("/wap/login/getVcode.api")) {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 4; i++)
				code.append(random.nextInt(10));
			session.captcha = lastCaptcha = code.toString();
			keep(ex, session);
			ex.getResponseHeaders().add("Cache-Control", "no-store");
			send(ex, 200, "image/png", captcha(lastCaptcha));
		} else if (path.startsWith("/res/apk/") && publishedFile != null && published.url.endsWith(path)) {
			// streamed as a large file is, without a Content-Length
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(publishedFile);
			}
		} else {
			String key = path.startsWith("/wap/") ? path.substring(5) : path;
			Route route = routes.get(key);
			if (route == null) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			JsonObject res;
			try {
				Object data = route.handle(new Call(raw, ex.getRequestHeaders().getFirst("Content-Type"), session));
				res = envelope("0", "成功", data == null ? null : gson.toJsonTree(data));
			} catch (Fail f) {
				res = envelope(f.flag, f.getMessage(), null);
			} catch (JsonParseException | NumberFormatException | UnsupportedOperationException | IllegalStateException | NullPointerException e) {
				System.err.println("backend: " + path + ": " + e);
				res = envelope("-2", "参数错误", null);
			}
			if (session.userId != null) {
				keep(ex, session);
			}
			sendJson(ex, res);
		}
	}

	/**
	 * The session named by the request's cookie, or a new one. As a servlet container does, a new one is
	 * kept (and announced with Set-Cookie) only once it holds something: the app's first requests run in
	 * parallel, and a cookie for each would overwrite the one that holds the captcha.
	 */
	private static Session session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1]))
					return sessions.get(kv[1]);
			}
		}
		return new Session();
	}

	private static void keep(HttpExchange ex, Session s) {
		if (s.id == null) {
			s.id = UUID.randomUUID().toString().replace("-", "");
			sessions.put(s.id, s);
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + s.id + "; Path=/");
		}
	}

	private static JsonObject envelope(String flag, String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("flag", flag);
		o.addProperty("message", message == null ? "" : message);
		if (data != null)
			o.add("data", data);
		return o;
	}

	private static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
		send(ex, 200, "application/json;charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** Cuts the list into the page asked for ({"pageIndex","pageSize"}; missing or below 1: 1 and 15). */
	static <T> PageRes<T> page(List<T> all, JsonElement page) {
		JsonObject p = page != null && page.isJsonObject() ? page.getAsJsonObject() : new JsonObject();
		int index = p.has("pageIndex") ? Math.max(1, p.get("pageIndex").getAsInt()) : 1;
		int size = p.has("pageSize") && p.get("pageSize").getAsInt() > 0 ? p.get("pageSize").getAsInt() : 15;
		PageRes<T> res = new PageRes<>();
		res.pageIndex = index;
		res.pageSize = size;
		res.rowCount = all.size();
		res.pageCount = (all.size() + size - 1) / size;
		int from = Math.min(all.size(), (index - 1) * size);
		res.datas = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
		return res;
	}

	/** A deep copy, so answers can be personalised without touching what is stored. */
	@SuppressWarnings("unchecked")
	static <T> T copy(T o) {
		return o == null ? null : (T) gson.fromJson(gson.toJsonTree(o), o.getClass());
	}

	/** Serves an uploaded file, or a one-colour picture for a name in the catalogue; ".w-h" before the extension is a size, ignored. */
	private static byte[] image(String name) throws IOException {
		name = name.replaceAll("\\.\\d+-\\d+(\\.[^./]+)$", "$1");
		if (uploads.containsKey(name))
			return uploads.get(name);
		if (!Shops.images.contains(name))
			return null;
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | name.hashCode() & 0xBFBFBF;
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, rgb);
		return png(img);
	}

	/** The code drawn in a 3x5 dot font, dark on light. */
	private static byte[] captcha(String code) throws IOException {
		String[] font = { "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
				"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };
		int scale = 6, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int cx = x / scale - 1, cy = y / scale - 1, digit = cx / 4, col = cx % 4;
				boolean on = cx >= 0 && cy >= 0 && cy < 5 && col < 3 && digit < code.length()
						&& font[code.charAt(digit) - '0'].charAt(cy * 3 + col) == '1';
				img.setRGB(x, y, on ? 0x203060 : 0xF0F0E0);
			}
		return png(img);
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The part of a multipart/form-data body with the given name. */
	static final class Multipart {
		static byte[] part(String contentType, byte[] body, String name) {
			if (contentType == null || !contentType.contains("boundary="))
				return null;
			String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split(Pattern.quote("--" + boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0 || !part.substring(0, head).contains("name=\"" + name + "\""))
					continue;
				String content = part.substring(head + 4);
				if (content.endsWith("\r\n"))
					content = content.substring(0, content.length() - 2);
				return content.getBytes(StandardCharsets.ISO_8859_1);
			}
			return null;
		}
	}

	// ---- What only a shop or the operator does, and read-outs for tests ----

	/** Publishes a new version: the version check offers it, its file is served for download. */
	public static synchronized void publishVersion(int code, String name, String description, byte[] file) {
		published = new CheckUpdateRes();
		published.code = code;
		published.versionName = name;
		published.versionDesc = description;
		published.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/res/apk/app-" + code + ".apk";
		publishedFile = file.clone();
	}

	/** The code of the captcha image served last. */
	public static synchronized String lastCaptcha() {
		return lastCaptcha;
	}

	public static synchronized List<String> feedbacks() {
		return new ArrayList<>(feedbacks);
	}

	/** Crash reports as received: ACRA's JSON report or the app's ExceptionReq. */
	public static synchronized List<String> crashReports() {
		return new ArrayList<>(crashReports);
	}

	public static synchronized List<SaveUserChannelReq> channelReports() {
		return new ArrayList<>(channelReports);
	}

	/** Registers a user directly, as a test's starting point; returns the user's id. */
	public static synchronized long addUser(String phone, String password) {
		return Accounts.create(phone, password).id;
	}

	public static synchronized Accounts.User user(String phone) {
		return copy(Accounts.byAccount(phone));
	}

	/** The user's orders, newest first. */
	public static synchronized List<com.lorbetro.app.bean.common.order.OrderDetail> orders(String phone) {
		List<com.lorbetro.app.bean.common.order.OrderDetail> list = new ArrayList<>();
		for (Orders.Entry o : Orders.of(Accounts.byAccount(phone).id))
			list.add(copy(Orders.view(o)));
		return list;
	}

	/** The shop takes a confirmed order out: 3 -> 4, with who brings it. */
	public static synchronized void deliverOrder(long oid, String name, String tel) {
		Orders.deliver(oid, name, tel);
	}

	/** The order is handed over and signed for by the delivery side: 4 -> 5. */
	public static synchronized void completeOrder(long oid) {
		Orders.sign(Orders.get(oid), (byte) 2);
	}

	/** The shop refuses an order: 1 or 3 -> 7. */
	public static synchronized void rejectOrder(long oid, String reason) {
		Orders.reject(oid, reason);
	}

	/** The shop answers a return: sends someone to pick the goods up (state 2). */
	public static synchronized void pickUpReturn(long oid, String name, String tel) {
		Orders.returnPickUp(oid, name, tel);
	}

	/** The shop refuses a return (state 3); the order goes back to signed. */
	public static synchronized void rejectReturn(long oid, String reason) {
		Orders.returnReject(oid, reason);
	}

	/** Customer service answers the order's open complaint (state 2). */
	public static synchronized void answerComplaint(long oid, String result) {
		Orders.answerComplaint(oid, result);
	}

}
