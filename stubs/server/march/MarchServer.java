/*
 * Stand-in for the app's server ("march"), which can't be had here. It answers every path that
 * the app asks for (see the README) from the data in stubs/server/march.json, computing each
 * answer from that data and the request: children by parent id, items filed under a category or
 * region, keyword matches, and view counts that each getone raises. Pictures are plain
 * placeholders, one solid colour per picture.
 */
package march;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class MarchServer {
	/** Per kind: its tree, the list key of its list answer, of getone and of likeFind. */
	private static final Map<String, String[]> KINDS = new HashMap<String, String[]>();
	static {
		KINDS.put("manufacturers", new String[] {"classifys", "manufacturers", "manufacturers", "agents"});
		KINDS.put("agents", new String[] {"districts", "agentses", "agents", "agents"});
		KINDS.put("cooperations", new String[] {"districts", "cooperationses", "cooperationses", "cooperations"});
	}
	private static final String[] DETAIL = {"id", "name", "monopoly", "address", "linkman", "phone",
			"fax", "mobilephone", "url", "qq", "clicks"};

	private final JsonObject data;
	private final HttpServer server;
	private final String base;

	public MarchServer(String dataFile, int port) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/march/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/march";
	}

	/** The address that URL.Url takes to reach this server. */
	public String url() {
		return base;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/march/".length()).replace(".action", "");
		Map<String, String> params = params(exchange);
		String type = "application/json;charset=UTF-8";
		byte[] body;
		if (path.startsWith("pic/")) {
			type = "image/png";
			body = picture(path);
		} else if (path.equals("forus") || path.equals("homeShowAction/detail")) {
			type = "text/html;charset=UTF-8";
			JsonObject page = path.equals("forus") ? data.getAsJsonObject("forus")
					: find(data.getAsJsonArray("home"), params.get("id"));
			body = page == null ? null : page(page).getBytes(StandardCharsets.UTF_8);
		} else {
			JsonObject answer = answer(path, params);
			body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private JsonObject answer(String path, Map<String, String> params) {
		String id = params.get("id");
		JsonObject answer = new JsonObject();
		if (path.equals("homeShowAction/loadSaleinfosPic") || path.equals("homeShowAction/loadHomeShow")) {
			JsonArray rows = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("home")) {
				JsonObject item = e.getAsJsonObject();
				if (item.get("isType").getAsString().equals(params.get("isType"))) {
					JsonObject row = path.endsWith("Pic") ? new JsonObject() : pick(item, "title", "author", "datetime");
					row.add("id", item.get("id"));
					row.addProperty("title_pic", pic("home", item, 1));
					rows.add(row);
				}
			}
			answer.add(path.endsWith("Pic") ? "pics" : "homeShow", rows);
			return answer;
		}
		String[] part = path.split("/");
		String[] kind = part.length == 2 ? KINDS.get(part[0]) : null;
		if (kind == null) {
			return null;
		}
		JsonArray items = data.getAsJsonArray(part[0]);
		JsonArray result = new JsonArray();
		switch (part[1]) {
		case "list":
		case "loadClassifys":
			JsonArray children = new JsonArray();
			for (JsonElement e : data.getAsJsonArray(kind[0])) {
				if (e.getAsJsonObject().get("parent_id").getAsString().equals(id)) {
					children.add(e);
				}
			}
			for (JsonElement e : items) {
				if (e.getAsJsonObject().get("parent_id").getAsString().equals(id)) {
					result.add(pick(e.getAsJsonObject(), "id", "name"));
				}
			}
			answer.add(kind[0], children);
			answer.add(kind[1], result);
			return answer;
		case "loadManufacturers":
		case "loadAgentsPics":
		case "loadCooperationsPics":
			for (JsonElement e : items) {
				if (under(data.getAsJsonArray(kind[0]), e.getAsJsonObject().get("parent_id").getAsString(), id)) {
					result.add(cycle(part[0], e.getAsJsonObject(), 1));
				}
			}
			answer.add("pics", result);
			return answer;
		case "findManufacturersPics":
		case "findAgentsPics":
		case "findCooperationsPics":
			JsonObject owner = find(items, id);
			for (int n = 1; owner != null && n <= owner.get("pics").getAsInt(); n++) {
				result.add(cycle(part[0], owner, n));
			}
			answer.add("pics", result);
			return answer;
		case "getone":
			JsonObject item = find(items, id);
			if (item != null) {
				item.addProperty("clicks", item.get("clicks").getAsInt() + 1);
				result.add(pick(item, DETAIL));
			}
			answer.add(kind[2], result);
			return answer;
		case "likeFind":
			String name = params.containsKey("name") ? params.get("name") : "";
			for (JsonElement e : items) {
				if (e.getAsJsonObject().get("name").getAsString().contains(name)) {
					result.add(pick(e.getAsJsonObject(), DETAIL));
				}
			}
			answer.add(kind[3], result);
			return answer;
		default:
			return null;
		}
	}

	/** Whether the category or region parent is top, or lies below it in tree. */
	private static boolean under(JsonArray tree, String parent, String top) {
		while (parent != null) {
			if (parent.equals(top)) {
				return true;
			}
			JsonObject node = find(tree, parent);
			parent = node == null ? null : node.get("parent_id").getAsString();
		}
		return false;
	}

	private static JsonObject find(JsonArray items, String id) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject pick(JsonObject item, String... keys) {
		JsonObject copy = new JsonObject();
		for (String key : keys) {
			copy.add(key, item.get(key));
		}
		return copy;
	}

	private JsonObject cycle(String kind, JsonObject item, int n) {
		JsonObject cycle = new JsonObject();
		cycle.add("id", item.get("id"));
		cycle.addProperty("title_pic", pic(kind, item, n));
		return cycle;
	}

	private String pic(String kind, JsonObject item, int n) {
		return base + "/pic/" + kind + "/" + item.get("id").getAsString() + "/" + n + ".png";
	}

	private static String page(JsonObject item) {
		String by = item.has("author") ? "<p>" + item.get("author").getAsString() + " "
				+ item.get("datetime").getAsString() + "</p>" : "";
		return "<html><head><meta charset=\"utf-8\"><title>" + item.get("title").getAsString()
				+ "</title></head><body><h1>" + item.get("title").getAsString() + "</h1>" + by + "<p>"
				+ item.get("text").getAsString() + "</p></body></html>";
	}

	/** A solid picture whose colour follows its path, so that pictures tell apart. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.5f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		try (InputStream in = exchange.getRequestBody()) {
			String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			query = (query == null ? "" : query) + "&" + form;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
