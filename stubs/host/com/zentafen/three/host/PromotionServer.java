// Stand-in for the game's own cross-promotion server (PromotionManager's update check, picture
// downloads and "viewed" reports), which cannot be had: it listens on this machine (loopback, an
// ephemeral port). It holds a pictures version and the pictures of each promoted app; an update
// check sent with an older version gets the version, every picture to download and the promoted
// apps, a current one gets the version and the apps only. A picture it does not hold gets 404. It
// keeps every "viewed" report it is sent. The game is pointed at it with the system property
// promotions.server.url.
package com.zentafen.three.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PromotionServer implements AutoCloseable {
    public static final String PROPERTY = "promotions.server.url";

    private final HttpServer server;
    /** The pictures version; raised by each picture added. */
    public volatile int version;
    private final Map<String, Map<String, byte[]>> pictures = new LinkedHashMap<>();
    /** The query parameters of each "viewed" report, in arrival order. */
    public final List<Map<String, String>> viewed = new CopyOnWriteArrayList<>();

    public PromotionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/promotions/", this::handle);
        server.start();
    }

    public String url() {
        InetSocketAddress at = server.getAddress();
        return "http://" + at.getAddress().getHostAddress() + ":" + at.getPort();
    }

    /** Starts the server and points the game's promotions at it. */
    public static PromotionServer startForGame() throws IOException {
        PromotionServer promotions = new PromotionServer();
        System.setProperty(PROPERTY, promotions.url());
        return promotions;
    }

    /** Promotes an app with a picture (its bytes as a png or jpg file holds them). */
    public synchronized void addPicture(String app, String name, byte[] bytes) {
        pictures.computeIfAbsent(app, a -> new LinkedHashMap<>()).put(name, bytes);
        version++;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/promotions/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        byte[] answer = new byte[0];
        synchronized (this) {
            if (action.equals("updates")) {
                answer = updates(query.get("version")).getBytes(StandardCharsets.UTF_8);
            } else if (action.equals("pic")) {
                Map<String, byte[]> app = pictures.get(query.get("targetAppName"));
                byte[] picture = app == null ? null : app.get(query.get("picName"));
                if (picture == null) status = 404;
                else answer = picture;
            } else if (action.equals("viewed") && exchange.getRequestMethod().equals("POST")) {
                viewed.add(query);
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String updates(String clientVersion) {
        int known;
        try {
            known = Integer.parseInt(clientVersion);
        } catch (RuntimeException e) {
            known = 0;
        }
        StringBuilder pics = new StringBuilder();
        StringBuilder apps = new StringBuilder();
        for (Map.Entry<String, Map<String, byte[]>> app : pictures.entrySet()) {
            apps.append(apps.length() == 0 ? "" : ",").append('"').append(app.getKey()).append('"');
            if (known >= version) continue;
            pics.append(pics.length() == 0 ? "" : ",").append('"').append(app.getKey()).append("\":[");
            int i = 0;
            for (String name : app.getValue().keySet()) pics.append(i++ == 0 ? "" : ",").append('"').append(name).append('"');
            pics.append(']');
        }
        return "{\"version\":" + version + ",\"picsToUpdate\":{" + pics + "},\"appNames\":[" + apps + "]}";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    @Override
    public void close() {
        server.stop(0);
        if (url().equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
    }
}
