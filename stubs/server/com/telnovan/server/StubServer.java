/*
 * Stand-in for the app's backend server, which can't be had: a small working replacement on the JDK's
 * com.sun.net.httpserver. It keeps its data in memory, seeded from the JSON files in stubs/server/data,
 * answers each Controller/Action that the app sends under /tdc_weidian/ from that data and the request,
 * keeps the merchant by session cookie, stores uploads, and serves images and pages from stubs/server/www
 * and its upload folder under /, and the shop and product pages made from their rows.
 * Start: java ... com.telnovan.server.StubServer [port]   (see README)
 */
package com.telnovan.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {

	/** One action of the API: answers a request with the reply's JSON object. */
	public interface Action {
		JsonObject handle(Request request) throws Exception;
	}

	/** A page made from the stored row that the request's query names: its HTML, or null for an unknown row. */
	public interface Page {
		String render(Request request);
	}

	public static final String API = "/tdc_weidian/";

	public final Store store;
	public final File uploads;
	final File www;
	private final Map<String, Action> actions = new HashMap<>();
	private final Map<String, Page> pages = new HashMap<>();
	private final Map<String, Integer> sessions = new HashMap<>();
	/** the account that logged in last; calls without a session fall back to it (the app loses its cookies on restart) */
	Integer lastAccountId;
	private HttpServer http;

	public StubServer(File home) throws IOException {
		store = new Store(new File(home, "data"));
		www = new File(home, "www");
		uploads = Files.createTempDirectory("stub-uploads").toFile();
		AccountActions.register(this);
		ShopActions.register(this);
		MarketActions.register(this);
		ContentActions.register(this);
		CustomerActions.register(this);
		TradeActions.register(this);
		SoftActions.register(this);
	}

	public void on(String action, Action handler) {
		actions.put(action, handler);
	}

	/** Serves the page at this path (under the server's root) from its renderer. */
	public void page(String path, Page page) {
		pages.put("/" + path, page);
	}

	/** An action for a logged-in account only: without a session it answers NOT_LOGGED_IN. */
	public void onSignedIn(String action, Action handler) {
		on(action, r -> r.accountId() == null ? Reply.fail(Reply.NOT_LOGGED_IN) : handler.handle(r));
	}

	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(new File(System.getProperty("stub.server.home", "stubs/server")));
		server.listen(port);
		return server;
	}

	public void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** the app's serverURL setting for this server */
	public String apiUrl() {
		return "http://127.0.0.1:" + port() + API;
	}

	/** the app's ngURL setting: images and pages */
	public String fileUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("serverURL " + server.apiUrl() + "  ngURL " + server.fileUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(API)) {
				String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.(do|json|action)$", "");
				Action action = actions.get(name);
				JsonObject reply;
				synchronized (this) {
					Request request = new Request(this, ex);
					reply = action == null ? Reply.fail("unknown action " + name) : action.handle(request);
				}
				send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				Page page = pages.get(path);
				String html = null;
				if (page != null) {
					synchronized (this) {
						html = page.render(new Request(this, ex));
					}
				}
				File f = new File(uploads, path);
				if (!f.isFile()) {
					f = new File(www, path);
				}
				if (html != null) {
					send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				} else if (f.isFile() && !path.contains("..")) {
					String type = path.endsWith(".html") ? "text/html;charset=utf-8" : path.endsWith(".png") ? "image/png" : "image/jpeg";
					send(ex, 200, type, Files.readAllBytes(f.toPath()));
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json;charset=utf-8", Reply.fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Starts a session for the account: the reply's cookie names it in later calls. */
	void login(HttpExchange ex, int accountId) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, accountId);
		lastAccountId = accountId;
		ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
	}

	Integer session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";\\s*")) {
				if (c.startsWith("SID=") && sessions.containsKey(c.substring(4))) {
					return sessions.get(c.substring(4));
				}
			}
		}
		return lastAccountId;
	}
}
