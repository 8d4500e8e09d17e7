/*
 * Stand-in for the merchant API server (sp.api.seller.example), which can't be had here.
 * It holds the seed data of stubs/data/seed.json in memory and computes every answer from that
 * data and the request, in the server's envelope {"code":"200","message":...,"info":...}.
 * The app's URLs stay as written: a JVM proxy setting (useProxy) sends their requests here.
 */
package com.welrolio.check.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {

    /** The key both sides add to the signed timestamp (AppApi.API_WELROLIO_KEY). */
    static final String KEY = "test";

    /** One endpoint: computes the "info" of an answer, a Body or a Raw, or throws a Refusal. */
    public interface Endpoint {
        Object answer(Call call) throws Refusal;
    }

    /** A refused request: answered with this code and message. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A whole answer body, for answers whose fields stand beside "info". */
    public static class Body {
        final JsonObject json;

        public Body(JsonObject json) {
            this.json = json;
        }
    }

    /** Raw bytes: pages and files. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: its path, its form and query fields, and the merchant whose sign it carries. */
    public static class Call {
        public final String path;
        public final Map<String, String> form;
        public JsonObject merchant;

        Call(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        public String p(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }

        public int num(String key, int otherwise) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    public final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Boolean> signed = new HashMap<>();
    private HttpServer http;

    public ApiServer() {
        InputStream seed = ApiServer.class.getResourceAsStream("/seed.json");
        data = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        LoginEndpoints.register(this);
        StartEndpoints.register(this);
        CheckEndpoints.register(this);
        TuanEndpoints.register(this);
        AccountEndpoints.register(this);
        BookEndpoints.register(this);
        RecordEndpoints.register(this);
        ManagerEndpoints.register(this);
        ShopEndpoints.register(this);
        EvaluationEndpoints.register(this);
    }

    /** Registers an endpoint whose request carries the merchant's sign. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        signed.put(path, true);
    }

    /** Registers an endpoint that checks no sign (or checks its own). */
    public void open(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        signed.put(path, false);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Points the JVM's HTTP connections (the app's host names) at a stand-in on this machine. */
    public static void useProxy(int port) {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String key = path.replaceFirst("^/Api/(Android|Pos)/", "").replaceFirst("/STID/.*$", "");
        Endpoint endpoint = endpoints.get(key);
        if (endpoint == null) {
            endpoint = endpoints.get(exchange.getRequestURI().getHost() + path);
            key = exchange.getRequestURI().getHost() + path;
        }
        Object answer;
        if (endpoint == null) {
            send(exchange, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call call = new Call(key, form);
        try {
            synchronized (this) {
                if (signed.get(key)) {
                    call.merchant = signedBy(call);
                }
                answer = endpoint.answer(call);
            }
        } catch (Refusal refusal) {
            JsonObject body = new JsonObject();
            body.addProperty("code", refusal.code);
            body.addProperty("message", refusal.getMessage());
            answer = new Body(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (answer instanceof Raw) {
            send(exchange, 200, ((Raw) answer).type, ((Raw) answer).bytes);
            return;
        }
        JsonObject body;
        if (answer instanceof Body) {
            body = ((Body) answer).json;
        } else {
            body = new JsonObject();
            body.addProperty("code", "200");
            body.addProperty("message", "成功");
            body.add("info", new Gson().toJsonTree(answer));
        }
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void parseForm(String raw, Map<String, String> form) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The merchant named by the request, when its sign holds: md5(name + md5(password) + md5(timestamp + key)). */
    JsonObject signedBy(Call call) throws Refusal {
        JsonObject merchant = merchant(call.p("name"));
        if (merchant == null || !sign(call.p("name"), merchant.get("password").getAsString(), call.p("timestamp")).equals(call.p("sign"))) {
            throw new Refusal("50001", "登录已失效，请重新登录");
        }
        return merchant;
    }

    static String sign(String name, String password, String timestamp) {
        return md5(name + md5(password) + md5(timestamp + KEY));
    }

    public JsonObject merchant(String loginName) {
        for (JsonElement m : list("merchants")) {
            if (m.getAsJsonObject().get("login_name").getAsString().equals(loginName)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** A top-level list of the seed data. */
    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The items of one page (counted from 1) of a list. */
    public static JsonArray page(JsonArray items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in alone: java ... com.welrolio.check.stub.ApiServer [port] */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in listening on port " + server.port());
    }
}
