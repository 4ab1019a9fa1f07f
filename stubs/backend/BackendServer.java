// Stand-in for the app's server (runs on this machine, nothing here is the real service).
// One process serves the REST API (/v1, /v2), the gateway calls, stored uploads and the chat
// socket, all from in-memory state. Start: java backend.BackendServer <port> [host]
// (HTTP on <port>, chat socket on <port>+1); tests: new BackendServer().start(0) ... stop().
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One endpoint: reads the request, changes the state, returns the reply's data. */
    interface Handler {
        JsonElement handle(Wire.Req req);
    }

    /** A refused request; answered with a status other than "1". */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private static final class Route {
        final boolean encoded;
        final boolean signed;
        final Handler handler;

        Route(boolean encoded, boolean signed, Handler handler) {
            this.encoded = encoded;
            this.signed = signed;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    final Store store = new Store();
    private HttpServer http;
    private ChatSocket socket;
    private String host = "127.0.0.1";

    public BackendServer() {
        UserApi.register(this, store);
        GroupApi.register(this, store);
        ChatApi.register(this, store);
        MomentApi.register(this, store);
    }

    /** "D" endpoints: data encoded as StringUtils.decryptAes reads it. */
    void encoded(String path, Handler h) {
        routes.put(path, new Route(true, true, h));
    }

    /** "S" endpoints: data sent as plain JSON text. */
    void plain(String path, Handler h) {
        routes.put(path, new Route(false, true, h));
    }

    /** Unsigned callers outside RequestParams (the log sink). */
    void unsigned(String path, Handler h) {
        routes.put(path, new Route(false, false, h));
    }

    public BackendServer host(String host) {
        this.host = host;
        return this;
    }

    /** HTTP on port, the chat socket on port + 1 (both free ports when port is 0). */
    public BackendServer start(int port) throws IOException {
        return start(port, port == 0 ? 0 : port + 1);
    }

    public BackendServer start(int httpPort, int socketPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        store.baseUrl = httpUrl();
        socket = new ChatSocket(new InetSocketAddress(socketPort), store);
        socket.startAndWait();
        store.push = socket;
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (socket != null) {
            try {
                socket.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            socket = null;
        }
    }

    /** Origin to put in the app's host setting (system property aajachat.server). */
    public String httpUrl() {
        return "http://" + host + ":" + http.getAddress().getPort();
    }

    /** Socket URL to put in the app's socket setting (system property aajachat.socket). */
    public String wsUrl() {
        return "ws://" + host + ":" + socket.getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                serveMedia(ex, path.substring(7));
                return;
            }
            if (path.endsWith("/clienthealthcheck") || path.endsWith("/generate_204")) {
                ex.sendResponseHeaders(204, -1);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Wire.Req req = Wire.read(ex);
            JsonObject reply = new JsonObject();
            try {
                if (route.signed && !Wire.signOk(req)) {
                    throw new Fail("sign invalid");
                }
                JsonElement data;
                synchronized (store) {
                    noteVersion(req);
                    data = route.handler.handle(req);
                }
                String text = data == null ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                reply.addProperty("status", "1");
                reply.addProperty("data", route.encoded ? Wire.encode(text) : text);
                reply.addProperty("next", req.next);
            } catch (Fail f) {
                reply.addProperty("status", "0");
                reply.addProperty("data", route.encoded ? Wire.encode(f.getMessage()) : f.getMessage());
                reply.addProperty("next", 0);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The newest app version any client reported is what /v1/admin/upgrade offers. */
    private void noteVersion(Wire.Req req) {
        String v = req.str("appver");
        if (!v.isEmpty() && compareVersions(v, store.latestVersion) > 0) {
            store.latestVersion = v;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String auth = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("auth_key=")) {
                    auth = pair.substring(9);
                }
            }
        }
        Store.Upload up;
        synchronized (store) {
            up = store.uploads.get(name);
            if (up != null && !store.authOk(name, auth)) {
                send(ex, 403, "text/plain", "auth_key invalid or expired".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (up == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, up.contentType, up.bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static JsonPrimitive text(String s) {
        return new JsonPrimitive(s);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer();
        if (args.length > 1) {
            server.host(args[1]);
        }
        server.start(port);
        System.out.println("App server stand-in running. Point the app at it with:");
        System.out.println("  -Daajachat.server=" + server.httpUrl() + " -Daajachat.socket=" + server.wsUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
