/*
 * Stand-in for the merchant API server (the host behind EnvironmentRepo.getBaseUrl() and
 * getMessageUrl()): a small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver.
 * It answers the paths of the app's RPC interfaces (AccountRpc, ShopRpc, OrderApi, DishRpc,
 * QrCodeRpc, OperationApi, PushRpcService, IdCollectorRpcService, ImgUploadTask) from state that
 * it keeps in memory, in the envelope that ApiResponse / GsonResponseDeserializer /
 * JsonResponseDeserializer read: {"errno":0,"errmsg":"","data":{...},"time":<server seconds>}.
 *
 * This file is the core: start/stop, request parsing (query, form, JSON and multipart bodies),
 * the envelope, the session check and the route table. Each part of the app has its own routes
 * file beside it (AccountRoutes, OrderRoutes, DishRoutes, OperationRoutes, SettingRoutes,
 * MiscRoutes), which registers its paths in register(...) and keeps that part's state.
 * Port: system property merchant.api.port (default 18080).
 */
package com.didi.soda.merchant.stub;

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
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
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

public class MerchantApiServer {

    /** errno the app treats as an invalid sign-in: MainPresenter logs out on it. */
    public static final int ERRNO_TOKEN = 990003;
    /** errno for a request that lacks what the path needs. */
    public static final int ERRNO_PARAM = 10001;
    /** errno for a shop or record that is not the caller's or does not exist. */
    public static final int ERRNO_NOT_FOUND = 10004;

    static final String STOP_PATH = "/__stub/stop";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final int port;
    private HttpServer server;
    private ExecutorService executor;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Object stateLock = new Object();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public final AccountRoutes accounts = new AccountRoutes(this);
    public final OrderRoutes orders = new OrderRoutes(this);
    public final DishRoutes dishes = new DishRoutes(this);
    public final OperationRoutes operations = new OperationRoutes(this);
    public final SettingRoutes settings = new SettingRoutes(this);
    public final MiscRoutes misc = new MiscRoutes(this);

    public MerchantApiServer(int port) {
        this.port = port;
        accounts.register();
        orders.register();
        dishes.register();
        operations.register();
        settings.register();
        misc.register();
    }

    /** A path's handler: returns the envelope's data (any Gson-serialisable value) or throws ApiError. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** A reply sent as it is, without the envelope (for clients with their own, e.g. the upgrade SDK). */
    public static final class Raw {
        public final JsonElement body;

        public Raw(JsonElement body) {
            this.body = body;
        }
    }

    /**
     * A refusal that becomes {"errno":errno,"errmsg":message,"data":{}}: JsonResponseDeserializer
     * reports a reply without data as 102020001, so refusals carry an empty data to keep their errno.
     */
    public static class ApiError extends Exception {
        public final int errno;

        public ApiError(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    /** Serves raw bytes (not the envelope) under a path prefix, e.g. uploaded images. */
    public interface RawRoute {
        /** The content for this path, or null for 404. */
        byte[] content(String path);
    }

    private final Map<String, RawRoute> rawRoutes = new ConcurrentHashMap<>();

    public void rawRoute(String prefix, RawRoute route) {
        rawRoutes.put(normalize(prefix) + "/", route);
    }

    /** Adds or replaces a path. Paths are matched without a trailing slash and without a leading one's absence. */
    public void route(String path, Route route) {
        routes.put(normalize(path), route);
    }

    public int getPort() {
        return server != null ? server.getAddress().getPort() : port;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Paths received so far, in order, as "METHOD /path". */
    public List<String> requestLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = bind(port);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "merchant-api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        startDaemon(server);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Clears every part's state (between tests). */
    public void reset() {
        accounts.reset();
        orders.reset();
        dishes.reset();
        operations.reset();
        settings.reset();
        misc.reset();
        log.clear();
    }

    // ---------------------------------------------------------------- plumbing shared with PassportServer

    /**
     * Binds 127.0.0.1:port. A stand-in left running on that port by an earlier class loader of the
     * same JVM (Robolectric gives each sandbox its own) is asked to stop first, so the newest one
     * serves.
     */
    static HttpServer bind(int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        try {
            return HttpServer.create(address, 0);
        } catch (BindException busy) {
            askToStop(port);
            for (int i = 0; i < 50; i++) {
                try {
                    return HttpServer.create(address, 0);
                } catch (BindException stillBusy) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            throw busy;
        }
    }

    private static void askToStop(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + STOP_PATH).openConnection();
            c.setRequestMethod("POST");
            c.setConnectTimeout(500);
            c.setReadTimeout(500);
            c.getResponseCode();
            c.disconnect();
        } catch (IOException ignored) {
            // not one of ours, or already gone
        }
    }

    /** Starts the server from a daemon thread, so that its dispatcher thread is a daemon too. */
    static void startDaemon(HttpServer server) {
        Thread starter = new Thread(server::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String normalize(String path) {
        String p = path == null ? "/" : path.trim();
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.replaceAll("/{2,}", "/");
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- dispatch and envelope

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(exchange.getRequestURI().getPath());
            log.add(exchange.getRequestMethod() + " " + path);
            if (STOP_PATH.equals(path)) {
                send(exchange, 200, "text/plain", "bye");
                // the push link of this class loader goes with it, so the newer stand-ins can bind
                new Thread(() -> {
                    stop();
                    PushLinkServer.stopRunning();
                }).start();
                return;
            }
            for (Map.Entry<String, RawRoute> raw : rawRoutes.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    byte[] content = raw.getValue().content(path);
                    if (content == null) {
                        send(exchange, 404, "text/plain", "not found");
                    } else {
                        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                        exchange.sendResponseHeaders(200, content.length == 0 ? -1 : content.length);
                        try (OutputStream out = exchange.getResponseBody()) {
                            out.write(content);
                        }
                    }
                    return;
                }
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "no such path: " + path);
                return;
            }
            Request request = Request.read(exchange, path);
            String body;
            try {
                Object data;
                // One request at a time: the parts' state is read and changed as one whole.
                synchronized (stateLock) {
                    data = route.handle(request);
                }
                body = data instanceof Raw ? GSON.toJson(((Raw) data).body) : GSON.toJson(success(data));
            } catch (ApiError e) {
                body = GSON.toJson(failure(e.errno, e.getMessage()));
            }
            send(exchange, 200, "application/json; charset=utf-8", body);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    static long serverSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    static JsonObject success(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errno", 0);
        envelope.addProperty("errmsg", "");
        JsonElement tree = data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data == null ? new JsonObject() : data);
        envelope.add("data", tree);
        envelope.addProperty("time", serverSeconds());
        return envelope;
    }

    static JsonObject failure(int errno, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errno", errno);
        envelope.addProperty("errmsg", message == null ? "" : message);
        envelope.add("data", new JsonObject());
        envelope.addProperty("time", serverSeconds());
        return envelope;
    }

    // ---------------------------------------------------------------- session

    /**
     * The signed-in merchant of a request: the common param "token" is the passport ticket, which
     * must be live at the passport stand-in. Refused with 990003 otherwise.
     */
    String requirePhone(Request request) throws ApiError {
        String phone = PassportServer.phoneOfTicket(request.get("token"));
        if (phone == null) {
            throw new ApiError(ERRNO_TOKEN, "登录已失效，请重新登录");
        }
        return phone;
    }

    /** The request's shop (common param shopId), which must belong to the signed-in merchant. */
    AccountRoutes.ShopRecord requireShop(Request request) throws ApiError {
        String phone = requirePhone(request);
        String shopId = request.get("shopId");
        if (shopId == null || shopId.isEmpty()) {
            throw new ApiError(ERRNO_PARAM, "缺少门店");
        }
        AccountRoutes.ShopRecord shop = accounts.findShop(phone, shopId);
        if (shop == null) {
            throw new ApiError(ERRNO_NOT_FOUND, "门店不存在");
        }
        return shop;
    }

    // ---------------------------------------------------------------- request

    /** One request's parameters: the query string and the body (form, JSON or multipart) merged. */
    public static final class Request {
        public final String method;
        public final String path;
        private final Map<String, List<String>> params = new LinkedHashMap<>();
        private final Map<String, byte[]> files = new LinkedHashMap<>();
        private JsonElement json;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        static Request read(HttpExchange exchange, String path) throws IOException {
            Request r = new Request(exchange.getRequestMethod(), path);
            r.parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String header = exchange.getRequestHeaders().getFirst("Content-Type");
            String type = header == null ? "" : header.toLowerCase();
            if (body.length > 0) {
                if (type.startsWith("multipart/")) {
                    r.parseMultipart(body, header);
                } else if (type.contains("json") || looksLikeJson(body)) {
                    r.parseJson(new String(body, StandardCharsets.UTF_8));
                } else {
                    r.parseForm(new String(body, StandardCharsets.UTF_8));
                }
            }
            return r;
        }

        void add(String key, String value) {
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        public String get(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String get(String key, String fallback) {
            String v = get(key);
            return v == null ? fallback : v;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public long getLong(String key, long fallback) {
            try {
                return Long.parseLong(get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** A parameter that must be present and not empty. */
        public String require(String key) throws ApiError {
            String v = get(key);
            if (v == null || v.isEmpty()) {
                throw new ApiError(ERRNO_PARAM, "缺少参数 " + key);
            }
            return v;
        }

        /** A parameter that holds JSON text (e.g. "param", "orderIds"), parsed; null when absent or not JSON. */
        public JsonElement getJson(String key) {
            String v = get(key);
            if (v == null) {
                return null;
            }
            try {
                return new JsonParser().parse(v);
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The body when it was JSON, else null. */
        public JsonElement json() {
            return json;
        }

        public byte[] file(String key) {
            return files.get(key);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                add(decode(key), decode(value));
            }
        }

        private void parseJson(String text) {
            try {
                json = new JsonParser().parse(text);
            } catch (RuntimeException e) {
                return;
            }
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonArray()) {
                        for (JsonElement item : v.getAsJsonArray()) {
                            add(e.getKey(), item.isJsonPrimitive() ? item.getAsString() : item.toString());
                        }
                    } else if (!v.isJsonNull()) {
                        add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        }

        private void parseMultipart(byte[] body, String type) {
            int b = type.toLowerCase().indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                readPart(body, start, next);
                pos = next;
            }
        }

        private void readPart(byte[] body, int from, int to) {
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int headerEnd = indexOf(body, crlf2, from);
            if (headerEnd < 0 || headerEnd > to) {
                return;
            }
            String headers = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = to - 2; // the CRLF before the next delimiter
            if (contentEnd < contentStart) {
                contentEnd = contentStart;
            }
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = attribute(headers, "name");
            if (name == null) {
                return;
            }
            if (attribute(headers, "filename") != null) {
                files.put(name, content);
            } else {
                add(name, new String(content, StandardCharsets.UTF_8));
            }
        }

        private static String attribute(String headers, String attr) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("[;\\s]" + attr + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static boolean looksLikeJson(byte[] body) {
            for (byte c : body) {
                if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                    continue;
                }
                return c == '{' || c == '[';
            }
            return false;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
