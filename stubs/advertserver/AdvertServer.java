// Stand-in for the advert server behind AppConstants.advertUrl: serves the app config
// (GET /app/config, the JSON of advert-server.json) and keeps the records that
// FhNetLoader.pushRecord sends (POST /advert/record, form body posId, status, data, ...).
package advertserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/** A small HTTP server on the loopback address, on a free port. */
public final class AdvertServer {
    private static final String RESOURCE = "/advert-server.json";
    private static final String FILE_FALLBACK = "stubs/advert-server.json";

    private final HttpServer server;
    private final byte[] config;
    private final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());

    private AdvertServer(HttpServer server, byte[] config) {
        this.server = server;
        this.config = config;
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static AdvertServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            AdvertServer advertServer = new AdvertServer(http, loadConfig());
            http.createContext("/app/config", advertServer::serveConfig);
            http.createContext("/advert/record", advertServer::takeRecord);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "advert-server");
                thread.setDaemon(true);
                return thread;
            }));
            http.start();
            return advertServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        if (address.getAddress() instanceof Inet6Address) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + address.getPort();
    }

    /** The records received so far, in arrival order (keys posId, status, data and the app values). */
    public List<Map<String, String>> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] loadConfig() throws IOException {
        try (InputStream in = AdvertServer.class.getResourceAsStream(RESOURCE)) {
            if (in != null) {
                return readAll(in);
            }
        }
        return Files.readAllBytes(Paths.get(FILE_FALLBACK));
    }

    private void serveConfig(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"code\":405,\"msg\":\"GET only\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        answer(exchange, 200, config);
    }

    private void takeRecord(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"code\":405,\"msg\":\"POST only\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        }
        Map<String, String> record = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            record.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        if (!record.containsKey("posId") || !record.containsKey("status")) {
            answer(exchange, 400, "{\"code\":400,\"msg\":\"posId and status required\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        record.putIfAbsent("data", "");
        records.add(record);
        answer(exchange, 200, "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** Runs the server until the process is stopped, printing its base URL. */
    public static void main(String[] args) throws InterruptedException {
        AdvertServer advertServer = start();
        System.out.println("Advert server: " + advertServer.baseUrl());
        System.out.println("  GET  " + advertServer.baseUrl() + "/app/config");
        System.out.println("  POST " + advertServer.baseUrl() + "/advert/record");
        Thread.currentThread().join();
    }
}
