// Replacement server of the app (stubs/server, not app code): answers every base url of the app on
// 127.0.0.1, HTTP port 80 and HTTPS port 443 (keystore: system property stub.keystore, default
// target/stub.jks, password changeit). It dispatches on the query's do (and todo) whatever the host
// or path, keeps its state in memory (State, seeded from stub.seed, default stubs/seed.json), serves
// uploaded files under http://files.example/upload/ and a generated PNG for any other path
// (http://img.example/...). Run alone: main; in the tests: ensureStarted.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	/** The areas of the protocol; each area adds its line here. */
	private static final Api[] AREAS = {
			new StartArea(),
			new AccountArea(),
			new PeopleArea(),
			new BookingArea(),
			new OrdersArea(),
			new FindArea(),
			new WalletArea(),
			new DynamicsArea(),
			new SocialArea(),
			new MineArea(),
			new SystemArea(),
	};

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	/** A do value with an id glued on (do=outrefund12). */
	private static final Pattern GLUED = Pattern.compile("([a-z]+?)(\\d+)");
	private static final Map<String, Handler> routes = new HashMap<String, Handler>();
	private static State state;
	/** The scheme each request URI came in by. */
	private static final Map<String, String> schemes = new HashMap<String, String>();
	private static final AtomicInteger answering = new AtomicInteger();
	private static volatile long lastAnswer;

	public static void main(String[] args) throws Exception {
		ensureStarted();
		Thread.currentThread().join();
	}

	/** Loads the seed and starts both ports, once per JVM. */
	public static synchronized void ensureStarted() {
		if (state != null) {
			return;
		}
		try {
			state = State.load(System.getProperty("stub.seed", "stubs/seed.json"));
			for (Api area : AREAS) {
				area.register(routes);
			}
			HttpHandler handler = new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					serve(ex);
				}
			};
			HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 80), 0);
			http.createContext("/", handler);
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", handler);
			https.start();
			log("listening on " + System.getProperty("stub.address", "127.0.0.1") + ":80 and :443, " + routes.size() + " actions");
		} catch (Exception e) {
			throw new RuntimeException("stub server did not start", e);
		}
	}

	/** Puts the server's state back to the seed (each test starts from it), the IM passwords too. */
	public static synchronized void reset() throws Exception {
		state = State.load(System.getProperty("stub.seed", "stubs/seed.json"));
		schemes.clear();
		for (State.User u : state.users) {
			AccountArea.chatPassword(u);
		}
	}

	/** The server's state (handlers read and change it; requests are answered one at a time). */
	public static State state() {
		return state;
	}

	/**
	 * How the requests whose URI holds the given text came in (the tests check what travels
	 * encrypted): "http" if any came in plain, else "https", or null if none came.
	 */
	public static synchronized String scheme(String part) {
		String scheme = null;
		for (Map.Entry<String, String> e : schemes.entrySet()) {
			if (e.getKey().contains(part) && !"http".equals(scheme)) {
				scheme = e.getValue();
			}
		}
		return scheme;
	}

	/** The server's log (stands for the SMS gateway too): stdout with a prefix. */
	public static void log(String line) {
		System.out.println("[stub-server] " + line);
	}

	/** A success reply {"code":"000","message":"","data":data}. */
	public static String ok(Object data) {
		return reply("000", "", data);
	}

	/** A success reply with a message. */
	public static String ok(String message, Object data) {
		return reply("000", message, data);
	}

	/** An error reply with no data. */
	public static String fail(String code, String message) {
		return reply(code, message, "");
	}

	public static String reply(String code, String message, Object data) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("code", code);
		r.put("message", message);
		r.put("data", data);
		return json(r);
	}

	/** Any object (maps, lists, strings) as JSON text. */
	public static String json(Object o) {
		return GSON.toJson(o);
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"));
		try {
			ks.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	/** An action when the query has do, else an uploaded file, else a generated image. */
	private static void serve(HttpExchange ex) throws IOException {
		answering.incrementAndGet();
		try {
			answer(ex);
		} finally {
			lastAnswer = System.currentTimeMillis();
			answering.decrementAndGet();
		}
	}

	/** Whether no request has been open for the given time (the tests wait for the replies to land). */
	public static boolean quietFor(long millis) {
		return answering.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
	}

	private static void answer(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			Req req = new Req(ex);
			if (req.params.containsKey("do")) {
				body = dispatch(req).getBytes(StandardCharsets.UTF_8);
			} else if (req.path.startsWith("/upload/")) {
				body = file(req.path.substring(8));
				type = "application/octet-stream";
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
			} else if (req.path.length() > 1) {
				body = png(req.path);
				type = "image/png";
			} else {
				log("no action: " + req.method + " " + req.host + req.uri);
				body = fail("404", "缺少参数do").getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			log("error on " + ex.getRequestURI() + ": " + e);
			e.printStackTrace(System.out);
			body = fail("500", "服务器错误：" + e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Finds the handler by do&todo, then do, then do without the id glued onto it. */
	private static synchronized String dispatch(Req req) throws Exception {
		String action = req.p("do");
		schemes.put(req.uri, req.secure ? "https" : "http");
		log(req.method + " " + req.host + req.uri + (req.method.equals("POST") ? " form " + req.params.keySet() : ""));
		Handler h = routes.get(action + "&todo=" + req.p("todo"));
		if (h == null) {
			h = routes.get(action);
		}
		Matcher m = GLUED.matcher(action);
		if (h == null && m.matches() && routes.containsKey(m.group(1))) {
			h = routes.get(m.group(1));
			req.tail = m.group(2);
		}
		if (h == null) {
			log("UNKNOWN do=" + action + (req.p("todo").isEmpty() ? "" : " todo=" + req.p("todo")));
			return fail("404", "未知接口：" + action);
		}
		return h.handle(req);
	}

	private static synchronized byte[] file(String name) {
		return state.uploads.get(name);
	}

	/** A 64x64 PNG of one colour chosen by the path. */
	private static byte[] png(String path) throws IOException {
		int size = 64;
		int rgb = path.hashCode() | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat);
		raw.writeTo(z);
		z.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		out.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
