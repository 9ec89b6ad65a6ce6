/*
 * Replacement for the app's server, which can't be had here: a small HTTP server on
 * loopback over a folder. GET returns the folder's files; POST web/info_openPic.do
 * answers JSON built from the folder: "picfile" lists the files under pic/, and each
 * NAME.json at the folder's top is the answer's field NAME (version.json: the update offer).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class AppServer {

	/** Starts the server on the loopback port (0: a free one) over folder. */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(
				InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body;
				if ("POST".equals(exchange.getRequestMethod())
						&& path.endsWith("/web/info_openPic.do")) {
					body = openPic(folder).getBytes(StandardCharsets.UTF_8);
				} else {
					File file = new File(folder, path);
					body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				}
				if (body == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static String openPic(File folder) throws IOException {
		StringBuilder json = new StringBuilder("{\"picfile\":[");
		String[] pics = new File(folder, "pic").list();
		if (pics != null) {
			Arrays.sort(pics);
			for (int i = 0; i < pics.length; i++)
				json.append(i == 0 ? "" : ",").append("{\"pic\":\"/pic/")
						.append(pics[i]).append("\"}");
		}
		json.append(']');
		for (File field : folder.listFiles())
			if (field.isFile() && field.getName().endsWith(".json"))
				json.append(",\"").append(field.getName().replace(".json", ""))
						.append("\":").append(new String(Files.readAllBytes(
								field.toPath()), StandardCharsets.UTF_8).trim());
		return json.append('}').toString();
	}
}
