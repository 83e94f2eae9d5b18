/*
 * Stand-in for the app's servers (tracking, notice and app-distribution list endpoints): a small
 * HTTP server on 127.0.0.1 that records what the app sends and answers from the data its caller gives it.
 * The app reaches it through the base URL setting R.string.server_base_url.
 */
package com.mivivio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalServer {
    private final HttpServer server;
    private final List<String> received = new ArrayList<>();
    private volatile String notice;
    private volatile List<String> apps = new ArrayList<>();

    /** Starts serving on 127.0.0.1 at the port of the given base URL. */
    public LocalServer(String baseUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        server.createContext("/trace/active", exchange -> {
            record(exchange);
            answer(exchange, 200, "{\"code\":0}");
        });
        server.createContext("/trace/notice", exchange -> {
            record(exchange);
            String body = notice;
            answer(exchange, body == null ? 204 : 200, body);
        });
        server.createContext("/ps/distribution/list", exchange -> {
            record(exchange);
            List<String> list = apps;
            if (list == null) {
                answer(exchange, 500, "{\"code\":500}");
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI());
            int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
            int from = Math.min(list.size(), Integer.parseInt(query.getOrDefault("pageIndex", "0")) * size);
            int to = Math.min(list.size(), from + size);
            answer(exchange, 200, "{\"code\":0,\"data\":[" + String.join(",", list.subList(from, to)) + "]}");
        });
        server.start();
    }

    /**
     * The app-distribution list, one JSON object per app, answered a page (pageIndex from 0,
     * pageSize) at a time; null makes the endpoint fail with 500.
     */
    public void setAppList(List<String> apps) {
        this.apps = apps;
    }

    /** The notice the app is given, as JSON ({"title":..,"content":..}); null for none. */
    public void setNotice(String json) {
        notice = json;
    }

    /** Each request got so far, as "METHOD /path body". */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void record(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
