/*
 * Stand-in server (not the real one): one HTTP server on this machine that answers for all of the
 * app's servers, each under its own path prefix, from the data files in stubs/data. It records every
 * request so that tests and the start command can see what reached it.
 *   /app/  the app's backend (config.Urls.zeroBaseUrl) and push registration   AppBackend
 *   /sc/   the stream resolver (config.Urls.soundCloudBaseUrl) and its audio    AppBackend
 *   /ad/   the ad library's server (NetRetrofit)                                AdBackend,
 *          its house ads                                                       HouseAdBackend
 *   /wad/  the Wad SDK's host (common/Config)                                   WadBackend
 * The app reads each address from a setting whose default is this server on 127.0.0.1:8642; the
 * system property "standin.url" points them all at another port (tests use a free one).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final int DEFAULT_PORT = 8642;

    /** One request as it arrived: path and its query and form parameters. */
    public static final class Hit {
        public final String path;
        public final Map<String, String> params;
        Hit(String path, Map<String, String> params) { this.path = path; this.params = params; }
        @Override public String toString() { return path + " " + params; }
    }

    /** What a module answers for one request. */
    public interface Route {
        void handle(Exchange ex) throws Exception;
    }

    /** A request with its parameters, and the ways to answer it. */
    public final class Exchange {
        public final HttpExchange http;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Exchange(HttpExchange http, String path, Map<String, String> params, byte[] body) {
            this.http = http; this.path = path; this.params = params; this.body = body;
        }

        public String param(String name) { return params.getOrDefault(name, ""); }

        public void send(int code, String contentType, byte[] data) throws IOException {
            http.getResponseHeaders().set("Content-Type", contentType);
            http.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            try (OutputStream out = http.getResponseBody()) { out.write(data); }
        }

        public void json(String json) throws IOException {
            send(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        /** The server's base url, for answers that point back at it. */
        public String base() { return url(); }
    }

    public final File data;
    public final List<Hit> hits = Collections.synchronizedList(new ArrayList<>());
    /** A test's switch: while set, the backend is under a system check and hands out no client ids. */
    public volatile boolean systemCheck;
    /** A test's switch: while set, get_adlist.php answers only once it is counted down, as a far-away ad server. */
    public volatile CountDownLatch adListHeld;
    /** A test's switch: while set, get_adlist.php refuses every app (res_code 1). */
    public volatile boolean adRefused;
    /** A test's switch: while set, heartbeat.php closes the connection unanswered, as a network failure. */
    public volatile boolean heartbeatDropped;
    private final HttpServer http;

    public StandInServer(int port, File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool()); // a held answer holds up no other request
        AppBackend.register(this);
        AdBackend.register(this);
        HouseAdBackend.register(this);
        WadBackend.register(this);
    }

    /** Answers every path under prefix (e.g. "/app/") with route. */
    public void route(String prefix, Route route) {
        http.createContext(prefix, h -> {
            try {
                byte[] body = h.getRequestBody().readAllBytes();
                Map<String, String> params = new LinkedHashMap<>();
                parse(h.getRequestURI().getRawQuery(), params);
                String type = h.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(new String(body, StandardCharsets.UTF_8), params);
                }
                String path = h.getRequestURI().getPath();
                hits.add(new Hit(path, params));
                route.handle(new Exchange(h, path, params, body));
            } catch (Exception e) {
                e.printStackTrace();
                h.sendResponseHeaders(500, -1);
            } finally {
                h.close();
            }
        });
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A data file's text. */
    public String text(String name) throws IOException {
        return Files.readString(new File(data, name).toPath(), StandardCharsets.UTF_8);
    }

    /** The requests whose path ends with name. */
    public List<Hit> hits(String name) {
        List<Hit> out = new ArrayList<>();
        synchronized (hits) {
            for (Hit h : hits) if (h.path.endsWith(name)) out.add(h);
        }
        return out;
    }

    public StandInServer start() { http.start(); return this; }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    private static StandInServer forApp;

    /**
     * Starts a server on a free port from the data folder and points the app's settings at it
     * (the "standin.url" system property), as tests and the start command do. Later calls get the
     * same server: the app builds its clients once (RemoteApi), on the address it saw first.
     */
    public static synchronized StandInServer startForApp() throws IOException {
        if (forApp == null) forApp = new StandInServer(0, new File(System.getProperty("standin.data", "stubs/data"))).start();
        System.setProperty("standin.url", forApp.url());
        return forApp;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = new StandInServer(port, new File(args.length > 1 ? args[1] : "stubs/data")).start();
        System.out.println("stand-in server on " + s.url());
    }
}
