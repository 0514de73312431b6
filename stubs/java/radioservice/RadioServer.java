/*
 * Stand-in for the radio service's backend, the HTTP API at the address that
 * com.dravovel.lhyt.http.HttpClentLinkNet holds (ip, wx_ip, BaseAddr). It serves that API on a
 * loopback port: content computed from the made-up data file stubs/data/radio.json (Content),
 * accounts and user state kept in memory (Users), plus a placeholder image, a short silent audio
 * file and small web pages. Start it with
 *   mvn -B -q compile exec:java -Dexec.mainClass=radioservice.RadioServer [-Dradioservice.port=PORT]
 * or in-process with RadioServer.start(0); the app is pointed at it through its saved interface
 * setting (interfaceIp, weixinIp, baseAddress), whose values it prints.
 */
package radioservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class RadioServer {

	/** The path of the API under the interface address, as HttpClentLinkNet.BaseAddr has it. */
	public static final String BASE_PATH = "/bzlhsrv/srv";
	/** The path of the WeChat share pages, as HttpClentLinkNet.wx_ip has it. */
	public static final String WX_PATH = "/cloudSound/cloudtb/";

	interface Route {
		Object answer(Req req) throws Exception;
	}

	/** A body that is not JSON: a page, an image, a sound or a download. */
	static class Media {
		final String type;
		final byte[] bytes;

		Media(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	private final HttpServer server;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final Map<String, Route> routes = new HashMap<String, Route>();
	final Users users;
	final Content content;

	private RadioServer(int port, File dataFile) throws IOException {
		JsonObject data;
		Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8);
		try {
			data = new Gson().fromJson(in, JsonObject.class);
		} finally {
			in.close();
		}
		users = new Users(data);
		content = new Content(data, users);
		users.content = content;
		users.register(routes);
		content.register(routes);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts the stand-in on the given port (0 for any free one) with the data file of stubs/data. */
	public static RadioServer start(int port) throws IOException {
		return new RadioServer(port, new File(System.getProperty("radioservice.data", "stubs/data/radio.json")));
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The value for the interfaceIp setting (HttpClentLinkNet.ip). */
	public String getInterfaceIp() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** The value for the weixinIp setting (HttpClentLinkNet.wx_ip). */
	public String getWeixinIp() {
		return "http://127.0.0.1:" + getPort() + WX_PATH;
	}

	/** The value for the baseAddress setting (HttpClentLinkNet.BaseAddr). */
	public String getBaseAddress() {
		return "http://127.0.0.1:" + getPort() + BASE_PATH;
	}

	/** The last SMS code the stand-in would have sent to the phone, or null. */
	public String getSmsCode(String phone) {
		return users.smsCode(phone);
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		RadioServer rs = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("radioservice.port", "0")));
		System.out.println("radio service stand-in on port " + rs.getPort());
		System.out.println("  interfaceIp = " + rs.getInterfaceIp());
		System.out.println("  weixinIp    = " + rs.getWeixinIp());
		// TestSettingActivity's third field takes the path after interfaceIp
		System.out.println("  baseAddress = " + rs.getBaseAddress().substring(rs.getInterfaceIp().length()));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			String origin = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
					? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + getPort());
			Object body = null;
			if (path.startsWith(BASE_PATH + "/")) {
				String[] seg = path.substring(BASE_PATH.length() + 1).split("/");
				for (int n = seg.length; n > 0 && body == null; n--) {
					Route route = routes.get(String.join("/", java.util.Arrays.copyOf(seg, n)));
					if (route != null) {
						List<String> args = new ArrayList<String>();
						for (int i = n; i < seg.length; i++) {
							args.add(seg[i]);
						}
						Req req = new Req(ex, args, origin);
						synchronized (this) {
							body = route.answer(req);
						}
					}
				}
			} else if (path.startsWith(WX_PATH) && path.endsWith(".action")) {
				body = content.sharePage(new Req(ex, new ArrayList<String>(), origin));
			} else {
				body = media(path);
			}
			if (body == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (body instanceof Media) {
				send(ex, 200, ((Media) body).type, ((Media) body).bytes);
			} else {
				String json = expand((JsonElement) body, origin).toString();
				send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Images, sounds, head images and downloads, all made here. */
	private Media media(String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/img/")) {
			return new Media("image/png", placeholder(name));
		} else if (path.startsWith("/audio/") || path.startsWith("/live/")) {
			return new Media("audio/wav", silence(path.startsWith("/live/") ? 4 : 2));
		} else if (path.startsWith("/upload/")) {
			byte[] icon = users.icon(name);
			return icon == null ? null : new Media("image/png", icon);
		} else if (path.startsWith("/download/")) {
			return new Media("application/octet-stream", ("placeholder for " + name).getBytes(StandardCharsets.UTF_8));
		}
		return null;
	}

	/** A small solid PNG whose colour is worked out from its name, so that items tell apart. */
	static byte[] placeholder(String name) throws IOException {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 120; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A silent 8 kHz, 8-bit mono WAV file of the given seconds. */
	static byte[] silence(int seconds) {
		int n = 8000 * seconds;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		for (int i = 0; i < n; i++) {
			b.put((byte) 0x80);
		}
		return b.array();
	}

	/** Turns each "@/..." string of an answer into an address on this stand-in. */
	static JsonElement expand(JsonElement e, String origin) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				o.add(en.getKey(), expand(en.getValue(), origin));
			}
			return o;
		} else if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(expand(x, origin));
			}
			return a;
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@/")) {
			return new JsonPrimitive(origin + e.getAsString().substring(1));
		}
		return e;
	}

	// Helpers for building answers in the service's envelope: rt ("1" done, "0" not), des, con.

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v == null) {
				o.add((String) kv[i], JsonNull.INSTANCE);
			} else if (v instanceof JsonElement) {
				o.add((String) kv[i], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) kv[i], (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty((String) kv[i], (Boolean) v);
			} else {
				o.addProperty((String) kv[i], v.toString());
			}
		}
		return o;
	}

	static JsonObject answer(boolean done, String des) {
		return obj("rt", done ? "1" : "0", "des", des);
	}

	static JsonObject answer(boolean done, String des, JsonElement con) {
		JsonObject o = answer(done, des);
		o.add("con", con);
		return o;
	}

	static JsonArray array(List<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	/** One page of items with the service's paging fields; pages are counted from firstPage. */
	static JsonObject paged(List<? extends JsonElement> all, String page, int perPage, int firstPage) {
		int p = Math.max(toInt(page, firstPage) - firstPage, 0);
		int from = Math.min(p * perPage, all.size());
		JsonObject o = answer(true, "", array(all.subList(from, Math.min(from + perPage, all.size()))));
		o.addProperty("totalPage", String.valueOf((all.size() + perPage - 1) / perPage));
		o.addProperty("count", String.valueOf(all.size()));
		o.addProperty("currentPage", String.valueOf(p + firstPage));
		o.addProperty("perPage", String.valueOf(perPage));
		return o;
	}

	static int toInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Media html(String title, String bodyHtml) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>";
		return new Media("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
