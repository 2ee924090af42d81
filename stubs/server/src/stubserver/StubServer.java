// Part of the backend stand-in (stubs/server): stands in for the app's office server, the /Wap/*.ashx handlers
// and the /Upload/ files. JDK only. The app reaches it through the JVM HTTP proxy settings.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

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
		FlowHandlers.seedFiles(this); // after the areas that seed flows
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

	/** a small one-colour picture (PNG) for a file the seeded data names, its colour from the name */
	static byte[] picture(String name) {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(name.hashCode() & 0xffffff));
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** half a second of silence (WAVE) for a voice file the seeded data names */
	static byte[] sound() {
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[4000]), format, 4000),
					AudioFileFormat.Type.WAVE, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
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
