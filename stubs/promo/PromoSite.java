/*
 * Stand-in for the promo site, an ad service that can't be had here. It serves the files of a folder
 * (stubs/site) by request path. DownloadMyApp's URLs stay as written: point the JVM at this machine with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, and this server answers the absolute URLs by path.
 * Start it with: java stubs/promo/PromoSite.java stubs/site 8080
 */
package promo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class PromoSite {

	/** Serves root on the loopback port (0 takes a free one) until the server is stopped. */
	public static HttpServer start(Path root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Paths.get(args[0]), Integer.parseInt(args[1]));
	}
}
