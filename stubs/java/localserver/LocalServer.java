// Local replacement of the app's backend server, written for this project (the real server cannot
// be had). A plain JDK HTTP server on 127.0.0.1 that answers the app's request keys from an
// in-memory store seeded from /localserver/data.json.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app builds each request URL as {@code <baseUrl><key>}, so the server serves path
 * {@code /<key>}. Each key has one handler; see {@link #route}. Parameters are read from the query
 * string and from a form (or JSON) body; the session sign comes from the {@code sign} parameter or
 * the {@code authorization} header.
 *
 * <pre>
 * LocalServer server = LocalServer.start(0);   // 0 = a free port
 * server.baseUrl();                            // "http://127.0.0.1:PORT/"
 * server.store().userByPhone("13800000001");
 * server.lastCode("13800000001");              // last SMS code "sent" to that phone
 * server.expireSessions();                     // every sign issued so far now answers EXPIRED
 * server.stop();
 * LocalServer.shared();                        // one server per class loader, started once
 * </pre>
 */
public final class LocalServer {

    /** A handler answers one key. It returns a JSON tree (or any object Gson can write), or an {@link Html}. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by {@link Request#requireUser()}; the server then answers {@link #expiredJson()}. */
    public static final class SessionExpired extends Exception {
        public SessionExpired() {
            super("session expired");
        }
    }

    /** A reply that writes its own status, headers and body (e.g. a file). */
    public interface Raw {
        void send(HttpExchange exchange) throws IOException;
    }

    /** An HTML page reply. */
    public static final class Html {
        public final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    private static LocalServer shared;

    private final Store store;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> withSuffix = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private LocalServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        MyCenterApi.register(this);
        HomeApi.register(this);
        StudyApi.register(this);
        StudyCenterApi.register(this);
        ExamApi.register(this);
        OrderApi.register(this);
        DownloadApi.register(this);
        LiveApi.register(this);
        PostApi.register(this);
        ChatApi.register(this);
        FlutterApi.register(this);
        // The files it hands out: uploads (files/), avatars (headphoto/) and chat pictures (pic/).
        for (String dir : new String[]{"files/", "headphoto/", "pic/"}) {
            routeWithSuffix(dir, r -> file(r.store().file(dir + r.rest)));
        }
        // H5 pages come from the data file: every entry of "pages" is served under its key.
        for (String key : store.pageKeys()) {
            route(key, r -> page(r.store().page(key)));
        }
    }

    // ---------------------------------------------------------------- start / stop

    /** Starts a server with a fresh store on 127.0.0.1:port (0 = a free port). */
    public static LocalServer start(int port) {
        LocalServer server = new LocalServer(Store.load());
        server.listen(port);
        return server;
    }

    /** One server started on a free port the first time it is asked for, then the same one. */
    public static synchronized LocalServer shared() {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    private void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("local server cannot listen on port " + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localserver-worker");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        // The dispatcher thread takes its daemon flag from the thread that starts it; starting it
        // from a daemon thread keeps a forgotten server from holding the JVM open.
        Thread starter = new Thread(http::start, "localserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (LocalServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    // ---------------------------------------------------------------- test helpers

    /** Revokes every sign issued so far: any request carrying one answers {@link #expiredJson()}. */
    public void expireSessions() {
        store.revokeAllSigns();
    }

    /** The last SMS code sent to this phone, or null if none was sent. */
    public String lastCode(String phone) {
        return store.lastCodeSent(phone);
    }

    /** A copy of the log: one line per request ("POST /uri_login") and per SMS sent. */
    public static List<String> log() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    public static void clearLog() {
        LOG.clear();
    }

    static void log(String line) {
        LOG.add(line);
    }

    // ---------------------------------------------------------------- routing

    /** Serves path {@code /key}. A later call for the same key replaces the handler. */
    public void route(String key, Handler handler) {
        exact.put(key, handler);
    }

    /**
     * Serves {@code /key} and {@code /key<anything>} (callers that append an id or a path to a
     * resolved key); the appended part is {@link Request#rest}.
     */
    public void routeWithSuffix(String key, Handler handler) {
        withSuffix.put(key, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String key = URLDecoder.decode(path.startsWith("/") ? path.substring(1) : path, StandardCharsets.UTF_8);
        log(ex.getRequestMethod() + " /" + key);
        String rest = "";
        Handler handler = exact.get(key);
        if (handler == null) {
            String best = null;
            for (String k : withSuffix.keySet()) {
                if (key.startsWith(k) && (best == null || k.length() > best.length())) {
                    best = k;
                }
            }
            if (best != null) {
                handler = withSuffix.get(best);
                rest = key.substring(best.length());
                key = best;
            }
        }
        int status = 200;
        Object reply;
        if (handler == null) {
            System.err.println("[localserver] no handler for /" + key);
            status = 404;
            reply = failA("no handler for " + key);
        } else {
            try {
                reply = handler.handle(new Request(this, ex, key, rest));
            } catch (SessionExpired e) {
                reply = expiredJson();
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = failA("server error: " + e);
            }
        }
        if (reply instanceof Raw) {
            ((Raw) reply).send(ex);
            return;
        }
        String contentType;
        String text;
        if (reply instanceof Html) {
            contentType = "text/html; charset=utf-8";
            text = ((Html) reply).text;
        } else {
            contentType = "application/json; charset=utf-8";
            text = GSON.toJson(reply);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- request

    /** One request: its key, the parameters (query + form or JSON body) and headers. */
    public static final class Request {
        public final String key;
        /** What followed the key in the path, for {@link #routeWithSuffix} handlers; else "". */
        public final String rest;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        private final LocalServer server;
        private final HttpExchange exchange;

        Request(LocalServer server, HttpExchange ex, String key, String rest) throws IOException {
            this.server = server;
            this.exchange = ex;
            this.key = key;
            this.rest = rest;
            this.method = ex.getRequestMethod();
            this.body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.contains("x-www-form-urlencoded")) {
                parseForm(bodyText());
            } else if (type.contains("json") && body.length > 0) {
                JsonElement json = JsonParser.parseString(bodyText());
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        }

        /** The parameter's value, or "" when it is absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The session sign: the {@code sign} parameter, else the {@code authorization} header. */
        public String sign() {
            String sign = param("sign");
            return sign.isEmpty() ? header("authorization") : sign;
        }

        /** The user whose live sign the request carries; throws SessionExpired otherwise. */
        public Store.User requireUser() throws SessionExpired {
            Store.User user = server.store.userBySign(sign());
            if (user == null) {
                throw new SessionExpired();
            }
            return user;
        }

        public Store store() {
            return server.store;
        }

        public LocalServer server() {
            return server;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- reply shapes

    /** Envelope A (legacy keys): {success:true, resultObject}. */
    public static JsonObject okA(Object resultObject) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("errorMessage", "");
        if (resultObject != null) {
            o.add("resultObject", GSON.toJsonTree(resultObject));
        }
        return o;
    }

    /** Envelope A failure: {success:false, errorMessage}. */
    public static JsonObject failA(String errorMessage) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorMessage", errorMessage);
        return o;
    }

    /** Envelope B (newer keys): {status:200, message, result}. */
    public static JsonObject okB(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "成功");
        if (result != null) {
            o.add("result", GSON.toJsonTree(result));
        }
        return o;
    }

    /** Envelope B failure: {status, message}. */
    public static JsonObject failB(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /**
     * The expired-session answer. One body for every envelope: XRequest sees success=false with
     * errorMessage "1001", status-style callers see status 401, HttpUtils sees code 401.
     */
    public static JsonObject expiredJson() {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorMessage", "1001");
        o.addProperty("status", 401);
        o.addProperty("code", 401);
        o.addProperty("message", "登录超时，请重新登录");
        o.addProperty("desc", "登录超时，请重新登录");
        return o;
    }

    /** A kept file's bytes (status 200), or status 404 when nothing is kept there. */
    static Raw file(byte[] bytes) {
        return ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null || bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (bytes != null) out.write(bytes);
            }
        };
    }

    /** A small HTML page from a "pages" entry of the data file: {title, paragraphs[]}. */
    static Html page(JsonObject page) {
        StringBuilder sb = new StringBuilder();
        String title = page.has("title") ? page.get("title").getAsString() : "";
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(title)).append("</title></head><body>")
                .append("<h1>").append(escape(title)).append("</h1>");
        if (page.has("paragraphs")) {
            for (JsonElement p : page.getAsJsonArray("paragraphs")) {
                sb.append("<p>").append(escape(p.getAsString())).append("</p>");
            }
        }
        return new Html(sb.append("</body></html>").toString());
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Runs a server on its own: {@code java localserver.LocalServer [port]}. */
    public static void main(String[] args) throws Exception {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("local server at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
