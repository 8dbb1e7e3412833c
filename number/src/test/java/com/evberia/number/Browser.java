package com.evberia.number;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

import com.fasterxml.jackson.databind.JsonNode;

import stub.CasServer;

/**
 * Test helper: the web app in Jetty on the port that config.properties names, with the CAS
 * stand-in, both started once; and a browser with cookies of its own that follows no redirect.
 */
public class Browser {

	public static final String APP = "http://localhost:8080";

	/** The text of the given field of each item. */
	public static List<String> values(JsonNode items, String field) {
		List<String> values = new ArrayList<String>();
		// Every item must carry the field, or asText is called on null.
		items.forEach(item -> values.add(item.get(field).asText()));
		return values;
	}

	private static Server server;

	/**
	 * Each Browser keeps its own cookies and so its own session; redirects are not followed so
	 * tests can read Location.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NEVER).build();

	public Browser() throws Exception {
		// The server is static and started once for the whole JVM; the lock keeps concurrent
		// constructions from starting it twice.
		synchronized (Browser.class) {
			if (server == null) {
				// Set before the web app starts; FileTest looks for stored uploads under this
				// folder.
				System.setProperty("oss.local.dir", Files.createTempDirectory("oss").toString());
				CasServer.start(8181);
				server = new Server(8080);
				WebAppContext context = new WebAppContext("src/main/webapp", "/");
				// Parent-first loading lets the app and the tests share classes, so an entry a
				// test puts into JumpUtils.jumpMap is seen by the app.
				context.setParentLoaderPriority(true);
				server.setHandler(context);
				server.start();
			}
		}
	}

	/** A browser signed in as the user through the CAS stand-in. */
	public static Browser signedIn(String user) throws Exception {
		Browser browser = new Browser();
		browser.signIn(user, "/getUserInfo");
		return browser;
	}

	/** Asks for the page, signs in as the user at the CAS login it is sent to, and answers where the sign-in lands. */
	public String signIn(String user, String page) throws Exception {
		// Three hops: page to CAS login, login with username to the service URL with a ticket,
		// service URL to the landing page. Each must answer a redirect, or get() on the empty
		// Location fails.
		String login = get(page).headers().firstValue("Location").get();
		String service = get(login + "&username=" + user).headers().firstValue("Location").get();
		return get(service).headers().firstValue("Location").get();
	}

	public HttpResponse<byte[]> get(String url) throws Exception {
		// A path starting with "/" is taken relative to APP; anything else is used as a full URL.
		return send(HttpRequest.newBuilder(URI.create(url.startsWith("/") ? APP + url : url)));
	}

	public String text(String url) throws Exception {
		return new String(get(url).body(), StandardCharsets.UTF_8);
	}

	/** Posts the file and the fields as multipart/form-data. */
	public String upload(String path, String fileName, byte[] content, Map<String, String> fields) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			// Every part opens with "--b" and the body closes with "--b--", matching boundary=b in
			// the header; the file part is always named "file".
			body.write(("--b\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
		return new String(send(HttpRequest.newBuilder(URI.create(APP + path)).header("Content-Type", "multipart/form-data; boundary=b")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body(), StandardCharsets.UTF_8);
	}

	private HttpResponse<byte[]> send(HttpRequest.Builder request) throws Exception {
		return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
	}
}
