package stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the help center server: /DoLoadDirectories answers, as a JSON array, the names of
 * the sub-folders of the folder it was started on.
 * Start: HelpCenterServer [port] [folder], 8191 and the current folder by default.
 */
public class HelpCenterServer {

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/DoLoadDirectories", exchange -> {
			List<String> names = new ArrayList<String>();
			for (File dir : folder.listFiles(File::isDirectory)) {
				names.add(dir.getName());
			}
			Collections.sort(names);
			CasServer.answer(exchange, "application/json", new ObjectMapper().writeValueAsString(names));
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8191, new File(args.length > 1 ? args[1] : "."));
	}
}
