// Stand-in for the game's own VAN analytics server (the push-analytics endpoint VANSystem posts to),
// which cannot be had: it listens on this machine (loopback, an ephemeral port), takes POSTed batches
// (a JSON array of events), keeps the events it accepts and answers 200; a batch that is not an array
// of events with a name and an id gets 400. While set unavailable it answers 503, as a server that is
// down for maintenance would. The game is pointed at it with the system property van.server.url.
package com.zentafen.three.host;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VanServer implements AutoCloseable {
    public static final String PROPERTY = "van.server.url";

    private final HttpServer server;
    /** Every event accepted so far, in arrival order (the JSON objects as received). */
    public final List<JsonValue> events = new ArrayList<>();
    /** Bodies of every POST, accepted or not. */
    public final List<String> batches = new ArrayList<>();
    public volatile boolean available = true;

    public VanServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/push-analytics", this::handle);
        server.start();
    }

    public String url() {
        InetSocketAddress at = server.getAddress();
        return "http://" + at.getAddress().getHostAddress() + ":" + at.getPort() + "/push-analytics";
    }

    /** Starts the server and points the game's VANSystem at it (read when VANSystem is created). */
    public static VanServer startForGame() throws IOException {
        VanServer van = new VanServer();
        System.setProperty(PROPERTY, van.url());
        return van;
    }

    public synchronized List<String> names() {
        List<String> names = new ArrayList<>();
        for (JsonValue event : events) names.add(event.getString("name"));
        return names;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status;
        synchronized (this) {
            batches.add(body);
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (!available) {
                status = 503;
            } else {
                List<JsonValue> accepted = parse(body);
                status = accepted == null ? 400 : 200;
                if (accepted != null) events.addAll(accepted);
            }
        }
        byte[] answer = (status == 200 ? "{\"status\":\"ok\"}" : "{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The events of a batch, or null when it is not an array of objects with a name and an id. */
    private static List<JsonValue> parse(String body) {
        try {
            JsonValue root = new JsonReader().parse(body);
            if (root == null || !root.isArray()) return null;
            List<JsonValue> list = new ArrayList<>();
            for (JsonValue event = root.child; event != null; event = event.next) {
                if (!event.isObject() || event.getString("name", null) == null || event.getString("id", null) == null) return null;
                list.add(event);
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void close() {
        server.stop(0);
        if (url().equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
    }
}
