package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the CAS sign-in server, not a CAS server: /cas/login signs in any user name without
 * a password and sends the browser back to the service with a one-time ticket, /cas/serviceValidate
 * answers the CAS 2.0 XML, and /cas/logout sends the browser on to its service.
 * Start: CasServer [port], 8181 by default.
 */
public class CasServer {

	/** ticket -> { user name, service } */
	private final Map<String, String[]> tickets = new ConcurrentHashMap<String, String[]>();

	public static HttpServer start(int port) throws IOException {
		CasServer cas = new CasServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/cas/login", cas::login);
		server.createContext("/cas/serviceValidate", cas::serviceValidate);
		server.createContext("/cas/logout", cas::logout);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
	}

	/**
	 * Unlike a real CAS server, this sets no ticket-granting cookie and ignores the gateway
	 * parameter, so each visit without a username shows the form again.
	 */
	private void login(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String service = query.getOrDefault("service", "");
		String username = query.get("username");
		if (username == null || username.isEmpty()) {
			answer(exchange, "text/html", "<html><body><form method=\"get\">用户名 <input name=\"username\">"
					+ "<input type=\"hidden\" name=\"service\" value=\"" + service + "\"><input type=\"submit\" value=\"登录\"></form></body></html>");
			return;
		}
		String ticket = "ST-" + UUID.randomUUID();
		tickets.put(ticket, new String[] { username, service });
		redirect(exchange, service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
	}

	private void serviceValidate(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String[] issued = tickets.remove(query.getOrDefault("ticket", ""));
		String body;
		// Real CAS answers INVALID_REQUEST for a missing ticket or service and INVALID_SERVICE for
		// a mismatched service; here every failure is INVALID_TICKET.
		if (issued != null && issued[1].equals(query.get("service"))) {
			body = "<cas:authenticationSuccess><cas:user>" + issued[0] + "</cas:user></cas:authenticationSuccess>";
		} else {
			body = "<cas:authenticationFailure code=\"INVALID_TICKET\">ticket not recognized</cas:authenticationFailure>";
		}
		answer(exchange, "text/xml", "<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\">" + body + "</cas:serviceResponse>");
	}

	private void logout(HttpExchange exchange) throws IOException {
		String service = query(exchange).get("service");
		if (service == null) {
			answer(exchange, "text/html", "<html><body>已退出</body></html>");
		} else {
			redirect(exchange, service);
		}
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	static void answer(HttpExchange exchange, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + ";charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
