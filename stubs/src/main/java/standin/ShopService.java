// Stand-in for the outside shop web service (licence and billing server), not the real one: the licence
// check always refuses (0: no such shop) and every product code is unpaid (22000). See README.md.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class ShopService {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Class/conn", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			byte[] answer = (query != null && query.contains("product=") ? "22000" : "0").getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
