// Part of the backend stand-in (stubs/server): one request as the handlers see it: path, handler, method,
// the parameters (query string, form body or multipart fields) and the uploaded files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

	/** a file part of a multipart body */
	public static class Part {
		public final String name;
		public final String filename;
		public final String contentType;
		public final byte[] bytes;

		Part(String name, String filename, String contentType, byte[] bytes) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	public final StubServer server;
	public final Data data;
	/** GET, POST */
	public final String verb;
	/** the URI's path, e.g. /Wap/WapUserHandler.ashx */
	public final String path;
	/** the path's last segment, e.g. WapUserHandler.ashx */
	public final String handler;
	/** the "method" parameter, "" if none */
	public final String method;
	/** scheme and host the request named, e.g. http://203.0.113.10:5018 */
	public final String base;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final List<Part> files = new ArrayList<Part>();

	private Request(HttpExchange ex, StubServer server) throws IOException {
		this.server = server;
		this.data = server.data();
		verb = ex.getRequestMethod();
		URI uri = ex.getRequestURI();
		path = uri.getPath();
		handler = path.substring(path.lastIndexOf('/') + 1);
		base = "http://" + (uri.getHost() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host"));
		if (uri.getRawQuery() != null) {
			parseForm(uri.getRawQuery());
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, boundary(type));
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
		method = p("method");
	}

	static Request read(HttpExchange ex, StubServer server) throws IOException {
		return new Request(ex, server);
	}

	/** the parameter, "" if absent */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** the first uploaded file of that field, or null */
	public Part file(String name) {
		for (Part f : files) {
			if (f.name.equals(name)) {
				return f;
			}
		}
		return null;
	}

	/** The app encodes each value (EncodingTools.stringToUtf) and the form encoding encodes it again. */
	private void parseForm(String text) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(decode(k)), decode(decode(v)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			// a literal '%' left after the first decoding
			return s;
		}
	}

	private static String boundary(String contentType) {
		for (String item : contentType.split(";")) {
			item = item.trim();
			if (item.toLowerCase().startsWith("boundary=")) {
				String b = item.substring("boundary=".length());
				return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
			}
		}
		return "";
	}

	/** Text fields carry the app's one encoding (decoded once); file parts are kept as bytes. */
	private void parseMultipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
				start += 2;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			}
			int headEnd = indexOf(body, blank, start);
			if (headEnd >= 0 && headEnd < end) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, end);
				String name = find(NAME, head);
				String filename = find(FILENAME, head);
				String partType = null;
				for (String line : head.split("\r\n")) {
					if (line.toLowerCase().startsWith("content-type:")) {
						partType = line.substring("content-type:".length()).trim();
					}
				}
				if (filename != null) {
					filename = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
					files.add(new Part(name == null ? "" : name, filename, partType, content));
				} else if (name != null) {
					params.put(name, decode(new String(content, StandardCharsets.UTF_8)));
				}
			}
			pos = next;
		}
	}

	private static String find(Pattern p, String text) {
		Matcher m = p.matcher(text);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
