package coupon;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the promo-code server that CouponRedeemTask posts to. The real server can't be had
 * here, and one that grants purchases always refuses: this one listens on this machine, reads the
 * posted form and answers "invalid" to every code. It never grants a product.
 */
public final class CouponServer implements HttpHandler {
	private final HttpServer server;

	/** Listens on a free port of this machine; stop() ends it. */
	public CouponServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/trippster/coupon.php", this);
		server.start();
	}

	/** The address to put in the app's setting. */
	public String getAddress() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/trippster/coupon.php";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		boolean hasCode = false;
		for (String pair : form.split("&")) {
			String name = URLDecoder.decode(pair.split("=", 2)[0], StandardCharsets.UTF_8);
			hasCode |= name.equals("code") && pair.length() > "code=".length();
		}
		// Only a post with a code is answered, and every code is invalid.
		boolean answered = hasCode && exchange.getRequestMethod().equals("POST");
		byte[] body = (answered ? "invalid\n" : "bad request\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answered ? 200 : 400, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
