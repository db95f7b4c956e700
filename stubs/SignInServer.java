/*
 * A plain stand-in for the sign-in server that common.WebApi talks to; it REFUSES EVERY LOGIN.
 * It is not the real server and registers no one. Start: java stubs/SignInServer.java [PORT]
 * (default 8085, 127.0.0.1 only), then run the app with -Dwebapi.baseUrl=http://127.0.0.1:PORT/EDAUser
 * Pages, by the last part of the path:
 *   myTest.php      login test: answers the line "REFUSED", which is no hex reply, so the dialog says "Login fail !"
 *   statistic.php   answers "OK"
 *   Version.php     answers "V0,V0", so no newer version is offered
 *   register.php, login-home.php   a page saying that sign-up is not available here
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class SignInServer
{
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", SignInServer::handle);
		server.start();
		System.out.println("Sign-in stand-in (refuses every login) on http://127.0.0.1:" + port + "/EDAUser");
	}

	private static void handle(HttpExchange ex) throws IOException
	{
		ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		String type = "text/plain";
		String body;
		int status = 200;
		if (page.equalsIgnoreCase("myTest.php"))
			body = "REFUSED\n";
		else if (page.equalsIgnoreCase("statistic.php"))
			body = "OK\n";
		else if (page.equalsIgnoreCase("Version.php"))
			body = "V0,V0\n";
		else if (page.equalsIgnoreCase("register.php") || page.equalsIgnoreCase("login-home.php"))
		{
			type = "text/html";
			body = "<html><body>Sign-in stand-in: sign-up and accounts are not available here; every login is refused.</body></html>\n";
		}
		else
		{
			status = 404;
			body = "not found\n";
		}
		System.out.println(ex.getRequestMethod() + " " + path + " -> " + body.trim());
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(bytes);
		}
	}
}
