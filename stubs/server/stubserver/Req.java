// Part of the replacement server of the app (stubs/server, not app code): one parsed request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request: its parameters from the query string and the form body (urlencoded or multipart;
 * the form wins where both have a name) and its uploaded files.
 */
public class Req {

	/** A file part of a multipart body. */
	public static class Upload {
		public String field;
		public String filename;
		public byte[] data;
	}

	public final String method;
	public final String host;
	public final String path;
	public final String uri;
	/** Whether it came in by HTTPS. */
	public final boolean secure;
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, Upload> files = new HashMap<String, Upload>();
	/** The digits some callers glue onto the do value (do=outrefund12 gives "12"), else "". */
	public String tail = "";

	Req(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
		path = ex.getRequestURI().getRawPath();
		uri = ex.getRequestURI().toString();
		secure = ex instanceof HttpsExchange;
		parseUrlencoded(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			parseUrlencoded(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	/** The parameter, or "" when absent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** The caller's user id (userid parameter), "" when logged out. */
	public String userid() {
		return p("userid");
	}

	private void parseUrlencoded(String s) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} else if (pair.length() > 0) {
				params.put(URLDecoder.decode(pair, "UTF-8"), "");
			}
		}
	}

	/** Splits the body on the boundary; each part is headers, a blank line, then its bytes. */
	private void parseMultipart(byte[] body, String boundary) {
		// ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int start = text.indexOf(delimiter);
		while (start >= 0) {
			int headStart = start + delimiter.length() + 2;
			int next = text.indexOf("\r\n" + delimiter, headStart);
			if (next < 0 || text.startsWith("--", start + delimiter.length())) {
				break;
			}
			int headEnd = text.indexOf("\r\n\r\n", headStart);
			String head = text.substring(headStart, headEnd);
			String name = attribute(head, "name");
			String filename = attribute(head, "filename");
			byte[] data = new byte[next - headEnd - 4];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			if (filename == null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			} else {
				Upload u = new Upload();
				u.field = name;
				u.filename = filename;
				u.data = data;
				files.put(name, u);
			}
			start = next + 2;
		}
	}

	/** The value of name="..." in a Content-Disposition header, or null. */
	private static String attribute(String head, String attr) {
		String key = " " + attr + "=\"";
		int i = head.indexOf(key);
		if (i < 0) {
			key = ";" + attr + "=\"";
			i = head.indexOf(key);
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length();
		return new String(head.substring(from, head.indexOf('"', from)).getBytes(StandardCharsets.ISO_8859_1),
				StandardCharsets.UTF_8);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
