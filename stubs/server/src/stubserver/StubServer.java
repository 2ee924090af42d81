// Part of the backend stand-in (stubs/server): stands in for the app's office server, the /Wap/*.ashx handlers
// and the /Upload/ files. JDK only. The app reaches it through the JVM HTTP proxy settings.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	private final HttpServer http;
	private final Data data;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	/** uploaded files by their path under /Upload/ (e.g. "1001/Task/Img/a.jpg") */
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

	private StubServer(HttpServer http, Data data) {
		this.http = http;
		this.data = data;
	}

	public static StubServer start(int port, File dataFile) throws IOException {
		StubServer s = new StubServer(
				HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0),
				Data.load(dataFile));
		s.registerAll();
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	/** One line per area: each class registers the methods of its handler file. */
	private void registerAll() {
		UserHandlers.register(this);
		ClientHandlers.register(this);
		VersionHandlers.register(this);
		TaskHandlers.register(this);
		FlowHandlers.register(this);
		ReminderHandlers.register(this);
		UserMapHandlers.register(this);
		MapHandlers.register(this);
		NoticeDiaryHandlers.register(this);
		EnergyHandlers.register(this);
		ReportHandlers.register(this);
		CheckHandlers.register(this);
		JxcHandlers.register(this);
		VideoHandlers.register(this);
		FormsHandlers.register(this);
		TradeHandlers.register(this);
	}

	/** handler = the path's last segment, e.g. "WapUserHandler.ashx"; method = the "method" parameter */
	public void on(String handler, String method, Route route) {
		routes.put(handler + "?" + method, route);
	}

	/** for requests that carry no "method" parameter (e.g. DataProcessing.ashx?id=22) */
	public void on(String handler, Route route) {
		routes.put(handler, route);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public Data data() {
		return data;
	}

	public void putUpload(String path, byte[] bytes) {
		uploads.put(path, bytes);
	}

	public byte[] upload(String path) {
		return uploads.get(path);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Request req = Request.read(ex, this);
			System.err.println(req.verb + " " + req.path + (req.method.isEmpty() ? "" : " method=" + req.method));
			if (req.path.startsWith("/Upload/")) {
				byte[] file = uploads.get(req.path.substring("/Upload/".length()));
				if (file == null) {
					System.err.println("stub server: no upload " + req.path);
					ex.sendResponseHeaders(404, -1);
				} else {
					String type = URLConnection.guessContentTypeFromName(req.path);
					send(ex, 200, type == null ? "application/octet-stream" : type, file);
				}
				return;
			}
			Route route = routes.get(req.method.isEmpty() ? req.handler : req.handler + "?" + req.method);
			String body;
			if (route == null) {
				System.err.println("stub server: no answer for " + req.handler + " method=" + req.method);
				body = "[]";
			} else {
				body = route.answer(req);
			}
			send(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** PORT [DATAFILE]; serves until killed */
	public static void main(String[] args) throws IOException {
		File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/data.tsv");
		StubServer s = start(Integer.parseInt(args[0]), dataFile);
		System.out.println("stub server on port " + s.getPort());
		System.out.flush();
	}
}
