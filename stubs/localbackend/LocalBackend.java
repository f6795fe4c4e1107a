// Stand-in for the app's backend servers (background lists, images and in-house ads), served locally
// from the files under stubs/data with com.sun.net.httpserver.
package localbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalBackend {

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Map<String, String>> clickReports =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private LocalBackend(File dataDir) throws IOException {
        this.dataDir = dataDir;
        // Port 0 lets the OS pick a free port on loopback, unlike the app's real hosts, so the
        // address is known only after start and app URLs must go through redirect() or baseUrl().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
    }

    /** Starts a server on the default data folder, stubs/data under the working directory. */
    public static LocalBackend start() throws IOException {
        return start(new File(System.getProperty("user.dir"), "stubs/data"));
    }

    public static LocalBackend start(File dataDir) throws IOException {
        LocalBackend backend = new LocalBackend(dataDir);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Returns the URL with its scheme and host (and port) replaced by baseUrl(). */
    public String redirect(String appUrl) {
        URI uri = URI.create(appUrl);
        String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            rest += "?" + uri.getRawQuery();
        }
        return baseUrl() + rest;
    }

    public List<Map<String, String>> clickReports() {
        return clickReports;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(method) && path.matches(".*/bgjson/[^/]+\\.json")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                sendText(exchange, new File(dataDir, "bgjson/" + name), "application/json");
            } else if ("GET".equals(method) && path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                File file = new File(dataDir, "images/" + name);
                if (name.contains("/") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
            } else if ("GET".equals(method) && path.equals("/in-house-ads")) {
                sendText(exchange, new File(dataDir, "ads.json"), "application/json");
            } else if ("POST".equals(method) && path.equals("/in-house-ads")) {
                clickReports.add(decodeForm(readBody(exchange.getRequestBody())));
                send(exchange, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Sends a text file with every "${base}" replaced by baseUrl(), or 404 when it is missing. */
    private void sendText(HttpExchange exchange, File file, String contentType) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Data files name the server as ${base}, so links in the served JSON point back at this
        // local server rather than the app's real hosts.
        text = text.replace("${base}", baseUrl());
        send(exchange, 200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> decodeForm(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    /** Starts the server, prints its base URL and stays up. */
    public static void main(String[] args) throws IOException {
        LocalBackend backend = start();
        System.out.println(backend.baseUrl());
    }
}
