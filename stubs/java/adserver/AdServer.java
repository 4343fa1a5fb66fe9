package adserver;

// Stand-in for PopAd's ad server and its click counter (api.adserver.example and
// clkapi.adserver.example): an ad service is not rebuilt here. A small HTTPS server on a loopback
// port serves the ads that a data file holds, keyed by media id ({"481": [ads...]}). Its
// certificate, made by keytool, names both hosts, and this JVM's HTTPS connections trust it, as a
// test device would trust a test certificate. start points the JVM's https.proxyHost and
// https.proxyPort at a tunnel to it, so the app's own URLs reach it unchanged.
//   GET /main?media_id=N  the JSON array of media N's ads, or {"error_code", "error_message"}
//   GET /?ad_id=X         {"result":"true"} for an ad it holds, else {"result":"false"}

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AdServer {
	private static final char[] PASSWORD = "adserver".toCharArray();
	private static SSLContext sslContext;

	private final HttpsServer server;
	private final ServerSocket tunnel;
	private final JsonObject adsByMedia;

	private AdServer(File dataFile) throws IOException {
		adsByMedia = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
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
		Thread acceptor = new Thread(adServer::acceptTunnels);
		acceptor.setDaemon(true);
		acceptor.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(adServer.tunnel.getLocalPort()));
		return adServer;
	}

	public void stop() {
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
		server.stop(0);
	}

	/** A key pair and certificate for both host names, made once a process, as server key and client trust. */
	private static synchronized SSLContext sslContext() throws IOException {
		if (sslContext == null) {
			try {
				File keyStoreFile = File.createTempFile("adserver", ".p12");
				keyStoreFile.delete();
				keyStoreFile.deleteOnExit();
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-keystore", keyStoreFile.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
						"-alias", "adserver", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=api.adserver.example",
						"-ext", "SAN=dns:api.adserver.example,dns:clkapi.adserver.example").inheritIO().start();
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
				KeyStore keyStore = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(keyStoreFile)) {
					keyStore.load(in, PASSWORD);
				}
				KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keys.init(keyStore, PASSWORD);
				TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trust.init(keyStore);
				sslContext = SSLContext.getInstance("TLS");
				sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
			} catch (GeneralSecurityException | InterruptedException e) {
				throw new IOException(e);
			}
		}
		return sslContext;
	}

	/** The proxy's side of HTTPS: answers each CONNECT, then passes the bytes both ways to the server. */
	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				// the CONNECT request ends with an empty line
				for (int ends = 0; ends < 4; ) {
					int c = in.read();
					if (c < 0) {
						break;
					}
					ends = (c == '\r' || c == '\n') ? ends + 1 : 0;
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
				pipe(in, upstream);
				pipe(upstream.getInputStream(), client);
			} catch (IOException e) {
				// closed by stop, or a client that went away
			}
		}
	}

	private static void pipe(InputStream from, Socket to) {
		Thread copier = new Thread(() -> {
			try {
				from.transferTo(to.getOutputStream());
				to.shutdownOutput();
			} catch (IOException e) {
				// either side closed
			}
		});
		copier.setDaemon(true);
		copier.start();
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
