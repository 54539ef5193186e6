/*
 * Stand-in for the passport (sign-in) service behind com.didi.one.login (LoginNet.PassportService,
 * base LoginUrls.getPassportUrl() ".../passport"): a plain HTTP server on 127.0.0.1 built on the
 * JDK's com.sun.net.httpserver. Phone number and SMS code in, a ticket out:
 *   /login/v2/gatekeeper          q={cell}             -> gkflag "1" (sign in by SMS code)
 *   /login/v2/smsMt, smsMtNcu     q={cell}             -> a new code for that phone (lastCode(cell))
 *   /login/v2/sms                 q={cell, code}       -> ticket, uid; a wrong code: errno -301
 *   /login/logout                 q={ticket}           -> the ticket stops being valid
 *   /login/refreshTicket          q={ticket}           -> the same ticket while it is valid
 *   /login/v2/getpublickey        q={cell}             -> the RSA key for setpassword
 *   /login/v2/setpassword         q={cell, password, ticket} -> a new user's password is kept
 * Each request carries its parameter object as JSON under the form key "q" (or as a JSON body);
 * the reply is a ResponseInfo in JSON, errno "0" on success. Paths are served with and without
 * the "/passport" prefix. The tickets it issues are what the merchant API stand-in accepts as
 * the common param "token". Port: system property merchant.passport.port (default 18081).
 */
package com.didi.soda.merchant.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class PassportServer {

    private static final Map<String, String> PENDING_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    private static final Set<String> REVOKED = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> UIDS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_UID = new AtomicLong(280000001L);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final java.security.KeyPair KEYS = newKeyPair();

    private final int port;
    private HttpServer server;
    private ExecutorService executor;

    public PassportServer(int port) {
        this.port = port;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = MerchantApiServer.bind(port);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "passport-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        MerchantApiServer.startDaemon(server);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server != null ? server.getAddress().getPort() : port;
    }

    /** The base that LoginUrls' passport URL stands for ("http://127.0.0.1:port/passport"). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/passport";
    }

    // ---------------------------------------------------------------- state (public for tests and the merchant API)

    /** The code last sent to this phone and not used yet (what the SMS would carry), or null. */
    public static String lastCode(String cell) {
        return PENDING_CODES.get(cell);
    }

    /** The phone a valid ticket belongs to, or null for an unknown or logged-out ticket. */
    public static String phoneOfTicket(String ticket) {
        if (ticket == null || REVOKED.contains(ticket)) {
            return null;
        }
        return TICKETS.get(ticket);
    }

    /** Signs a phone in without the screens (tests that start behind the sign-in). */
    public static String issueTicket(String cell) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        TICKETS.put(ticket, cell);
        return ticket;
    }

    public static String uidOf(String cell) {
        return UIDS.computeIfAbsent(cell, c -> String.valueOf(NEXT_UID.getAndIncrement()));
    }

    public static void revoke(String ticket) {
        if (ticket != null) {
            REVOKED.add(ticket);
        }
    }

    public static void reset() {
        PENDING_CODES.clear();
        TICKETS.clear();
        REVOKED.clear();
        PASSWORDS.clear();
    }

    // ---------------------------------------------------------------- the paths

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = MerchantApiServer.normalize(exchange.getRequestURI().getPath());
            if (MerchantApiServer.STOP_PATH.equals(path)) {
                MerchantApiServer.send(exchange, 200, "text/plain", "bye");
                new Thread(this::stop).start();
                return;
            }
            if (path.startsWith("/passport/")) {
                path = path.substring("/passport".length());
            }
            MerchantApiServer.Request request = MerchantApiServer.Request.read(exchange, path);
            JsonObject q = paramObject(request);
            JsonObject reply = answer(path, q);
            if (reply == null) {
                MerchantApiServer.send(exchange, 404, "text/plain; charset=utf-8", "no such path: " + path);
            } else {
                MerchantApiServer.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
            }
        } catch (RuntimeException e) {
            MerchantApiServer.send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** The "q" object: form/JSON key "q" holding JSON, else the JSON body itself. */
    private static JsonObject paramObject(MerchantApiServer.Request request) {
        JsonElement q = request.getJson("q");
        if (q == null && request.json() != null && request.json().isJsonObject()) {
            JsonElement inner = request.json().getAsJsonObject().get("q");
            q = inner != null && inner.isJsonObject() ? inner : request.json();
        }
        if (q != null && q.isJsonPrimitive()) {
            try {
                q = new JsonParser().parse(q.getAsString());
            } catch (RuntimeException ignored) {
                q = null;
            }
        }
        return q != null && q.isJsonObject() ? q.getAsJsonObject() : new JsonObject();
    }

    JsonObject answer(String path, JsonObject q) {
        switch (path) {
            case "/login/v2/gatekeeper": {
                String cell = cell(q);
                if (cell == null) {
                    return error("-201", "请输入正确的手机号");
                }
                JsonObject ok = ok();
                ok.addProperty("gkflag", "1");
                ok.addProperty("cell", cell);
                ok.addProperty("usertype", "1");
                return ok;
            }
            case "/login/v2/smsMt":
            case "/login/v2/smsMtNcu": {
                String cell = cell(q);
                if (cell == null) {
                    return error("-201", "请输入正确的手机号");
                }
                PENDING_CODES.put(cell, newCode());
                JsonObject ok = ok();
                ok.addProperty("cell", cell);
                return ok;
            }
            case "/login/v2/sms": {
                String cell = cell(q);
                String code = string(q, "code");
                String expected = cell == null ? null : PENDING_CODES.get(cell);
                if (expected == null || !expected.equals(code)) {
                    return error("-301", "验证码错误");
                }
                PENDING_CODES.remove(cell);
                JsonObject ok = ok();
                ok.addProperty("ticket", issueTicket(cell));
                ok.addProperty("uid", uidOf(cell));
                ok.addProperty("cell", cell);
                ok.addProperty("role", q.has("role") ? q.get("role").getAsInt() : 0);
                ok.addProperty("pop", "0");
                ok.addProperty("skip", "0");
                return ok;
            }
            case "/login/logout": {
                revoke(string(q, "ticket"));
                return ok();
            }
            case "/login/refreshTicket": {
                String ticket = string(q, "ticket");
                if (phoneOfTicket(ticket) == null) {
                    return error("-101", "登录已失效");
                }
                JsonObject ok = ok();
                ok.addProperty("ticket", ticket);
                return ok;
            }
            case "/login/v2/getpublickey": {
                // The RSA public key that setpassword's password is encrypted with, as Base64 of
                // its PEM text (what the sign-in screens' RsaEncryptor reads).
                String pem = "-----BEGIN PUBLIC KEY-----\n"
                        + java.util.Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded())
                        + "\n-----END PUBLIC KEY-----\n";
                JsonObject ok = ok();
                ok.addProperty("pubkey", java.util.Base64.getEncoder().encodeToString(pem.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                ok.addProperty("rsakey", "1");
                return ok;
            }
            case "/login/v2/setpassword": {
                // q={cell, password (RSA, Base64, URL-encoded), ticket}: the ticket must be this
                // phone's; the password is decrypted and kept.
                String cell = cell(q);
                String ticket = string(q, "ticket");
                if (cell == null || !cell.equals(phoneOfTicket(ticket))) {
                    return error("-101", "登录已失效");
                }
                try {
                    javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(javax.crypto.Cipher.DECRYPT_MODE, KEYS.getPrivate());
                    String sealed = java.net.URLDecoder.decode(string(q, "password"), "UTF-8");
                    PASSWORDS.put(cell, new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sealed)),
                            java.nio.charset.StandardCharsets.UTF_8));
                } catch (Exception e) {
                    return error("-310", "密码设置失败");
                }
                return ok();
            }
            default:
                return null;
        }
    }

    /** The password set for this phone through setpassword, or null. */
    public static String passwordOf(String cell) {
        return PASSWORDS.get(cell);
    }

    private static String cell(JsonObject q) {
        String cell = string(q, "cell");
        return cell != null && cell.matches("\\d{5,15}") ? cell : null;
    }

    private static String string(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static java.security.KeyPair newKeyPair() {
        try {
            java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newCode() {
        int length = Integer.getInteger("merchant.passport.codeLength", 4);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errno", "0");
        o.addProperty("error", "");
        return o;
    }

    private static JsonObject error(String errno, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("error", message);
        return o;
    }
}
