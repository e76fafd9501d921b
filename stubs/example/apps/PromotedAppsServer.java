// Stand-in for the promoted-apps server at apps.example, which can't be had here. On 127.0.0.1 it
// serves the list that MainPage reads, {"data":[{"app_name":..,"package_name":..,"app_icon":..}]},
// and each app's icon: a plain square of one colour.
package example.apps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class PromotedAppsServer {
	private final HttpServer server;

	/**
	 * Each app is {name, package, icon colour as RRGGBB}; an empty colour lists the app with a
	 * blank icon.
	 */
	public PromotedAppsServer(final String[]... apps) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/homestatic.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StringBuilder list = new StringBuilder("{\"data\":[");
				for (String[] app : apps) {
					String icon = app[2].isEmpty() ? "" : url("/icon/" + app[2] + ".png");
					list.append(list.charAt(list.length() - 1) == '[' ? "" : ",")
							.append("{\"app_name\":").append(JSONObject.quote(app[0]))
							.append(",\"package_name\":").append(JSONObject.quote(app[1]))
							.append(",\"app_icon\":").append(JSONObject.quote(icon)).append('}');
				}
				send(exchange, list.append("]}").toString().getBytes("UTF-8"));
			}
		});
		server.createContext("/icon/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/icon/".length());
				int rgb = Integer.parseInt(name.replace(".png", ""), 16);
				BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				for (int y = 0; y < 48; y++) {
					for (int x = 0; x < 48; x++) {
						icon.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(icon, "png", png);
				send(exchange, png.toByteArray());
			}
		});
		server.start();
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** This server's address for the given path. */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The list's address: the setting AppHelper.home_static_url takes. */
	public String listUrl() {
		return url("/homestatic.php");
	}

	public void stop() {
		server.stop(0);
	}
}
