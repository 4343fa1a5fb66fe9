package adserver;

// Stand-in for PopAd's ad server and its click counter (api.adserver.example and
// clkapi.adserver.example): an ad service is not rebuilt here. A small HTTP server on a loopback
// port serves the ads that a data file holds, keyed by media id ({"481": [ads...]}). start points
// the JVM's http.proxyHost and http.proxyPort at it, so the app's own URLs reach it unchanged.
//   GET /main?media_id=N  the JSON array of media N's ads, or {"error_code", "error_message"}
//   GET /?ad_id=X         {"result":"true"} for an ad it holds, else {"result":"false"}

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
	private final HttpServer server;
	private final JsonObject adsByMedia;

	private AdServer(File dataFile) throws IOException {
		adsByMedia = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/main", exchange -> {
			String mediaId = query(exchange).get("media_id");
			if (mediaId != null && adsByMedia.has(mediaId)) {
				answer(exchange, adsByMedia.get(mediaId).toString());
			} else {
				JsonObject error = new JsonObject();
				error.addProperty("error_code", 404);
				error.addProperty("error_message", "unknown media_id " + mediaId);
				answer(exchange, error.toString());
			}
		});
		server.createContext("/", exchange -> {
			JsonObject result = new JsonObject();
			result.addProperty("result", String.valueOf(holdsAd(query(exchange).get("ad_id"))));
			answer(exchange, result.toString());
		});
	}

	public static AdServer start(File dataFile) throws IOException {
		AdServer adServer = new AdServer(dataFile);
		adServer.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(adServer.server.getAddress().getPort()));
		return adServer;
	}

	public void stop() {
		server.stop(0);
	}

	private boolean holdsAd(String adId) {
		for (Map.Entry<String, JsonElement> media : adsByMedia.entrySet()) {
			for (JsonElement ad : media.getValue().getAsJsonArray()) {
				if (ad.getAsJsonObject().get("id").getAsString().equals(adId)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] keyValue = pair.split("=", 2);
				params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
			}
		}
		return params;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
