// Part of the back-end stand-in: one request, its query and form parameters merged, and its answer.
package com.renvivex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	public final StubServer server;
	public final HttpExchange ex;
	public final String method, path;
	public final Map<String, String> params = new LinkedHashMap<>();
	/** The raw body; also parsed into params when it is form-encoded. */
	public final byte[] body;

	Req(StubServer server, HttpExchange ex) throws IOException {
		this.server = server;
		this.ex = ex;
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		parse(ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		body = b.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded")))
			parse(new String(body, StandardCharsets.UTF_8));
	}

	private void parse(String s) throws UnsupportedEncodingException {
		if (s == null) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			if (!k.isEmpty()) params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	/** The parameter's value, or a Fail 1001 when it is missing or empty. */
	public String need(String name) {
		String v = params.get(name);
		if (v == null || v.isEmpty()) throw new Fail(1001, "缺少参数" + name);
		return v;
	}

	public void ok(Object data) throws IOException {
		json(0, "成功", data);
	}

	public void fail(int code, String message) throws IOException {
		json(code, message, null);
	}

	private void json(int code, String message, Object data) throws IOException {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", message);
		if (data != null) m.put("data", data);
		send(200, "application/json; charset=utf-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
	}

	public void send(int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
