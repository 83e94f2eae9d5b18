/*
 * Stand-in for the app's servers (tracking and notice endpoints): a small HTTP server on
 * 127.0.0.1 that records what the app sends and answers from the data its caller gives it.
 * The app reaches it through the base URL setting R.string.server_base_url.
 */
package com.mivivio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LocalServer {
    private final HttpServer server;
    private final List<String> received = new ArrayList<>();
    private volatile String notice;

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
        server.start();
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
