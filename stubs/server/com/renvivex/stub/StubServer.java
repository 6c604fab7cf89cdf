// Part of the back-end stand-in: the HTTP server, its route table and the shared core (keys, SMS, accounts).
package com.renvivex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
	public interface Route {
		void handle(Req r) throws Exception;
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	public final Rsa rsa = new Rsa();
	public final Sms sms = new Sms();
	public final Accounts accounts = new Accounts();
	public final AccountRoutes account;
	public final SettingsRoutes settings;
	public final ProductRoutes product;
	public final CardRoutes card;
	public final TradeRoutes trade;
	public final AssetRoutes asset;
	public final ServiceRoutes service;
	public final ResRoutes res;

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::dispatch);
		http.setExecutor(pool);
		route("/service/publickey", r -> r.ok(rsa.publicKey()));
		route("/service/requestcode", r -> {
			String mobile = r.need("mobile");
			if (!mobile.matches("1\\d{10}")) throw new Fail(1001, "手机号码格式不正确");
			r.ok(Collections.singletonMap("serial_no", sms.send(mobile)));
		});
		account = new AccountRoutes(this);
		settings = new SettingsRoutes(this);
		product = new ProductRoutes(this);
		card = new CardRoutes(this);
		trade = new TradeRoutes(this);
		asset = new AssetRoutes(this);
		service = new ServiceRoutes(this);
		res = new ResRoutes(this);
	}

	public static StubServer start() {
		try {
			StubServer s = new StubServer();
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		InetSocketAddress a = http.getAddress();
		return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Serves fixed bytes at path. */
	public void file(String path, String type, byte[] body) {
		route(path, r -> r.send(200, type, body));
	}

	public String lastCode(String mobile) {
		return sms.lastCode(mobile);
	}

	private void dispatch(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		System.out.println(ex.getRequestMethod() + " " + path);
		try {
			Route route = routes.get(path);
			if (route == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			Req r = new Req(this, ex);
			try {
				route.handle(r);
			} catch (Fail f) {
				r.fail(f.code, f.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** A w x h PNG in one colour (0xRRGGBB). */
	public static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] z = new byte[raw.length + 64];
		int n = d.deflate(z);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", java.util.Arrays.copyOf(z, n));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		byte[] b = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data)
				.putInt((int) crc.getValue()).array();
		out.write(b, 0, b.length);
	}

	/** A PDF of the given number of pages, each showing the title (ASCII) and its page number. */
	public static byte[] pdf(String title, int pages) {
		List<String> o = new ArrayList<>();
		o.add("<</Type/Catalog/Pages 2 0 R>>");
		o.add("");
		o.add("<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>");
		StringBuilder kids = new StringBuilder();
		for (int p = 1; p <= pages; p++) {
			String c = "BT /F1 18 Tf 72 760 Td (" + title + " - " + p + "/" + pages + ") Tj ET";
			kids.append(o.size() + 1).append(" 0 R ");
			o.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents " + (o.size() + 2)
					+ " 0 R/Resources<</Font<</F1 3 0 R>>>>>>");
			o.add("<</Length " + c.length() + ">>stream\n" + c + "\nendstream");
		}
		o.set(1, "<</Type/Pages/Kids[" + kids + "]/Count " + pages + ">>");
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		StringBuilder x = new StringBuilder("xref\n0 " + (o.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < o.size(); i++) {
			x.append(String.format("%010d 00000 n \n", b.length()));
			b.append(i + 1).append(" 0 obj\n").append(o.get(i)).append("\nendobj\n");
		}
		int start = b.length();
		b.append(x).append("trailer\n<</Size ").append(o.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(start)
				.append("\n%%EOF\n");
		return b.toString().getBytes(StandardCharsets.US_ASCII);
	}

}
