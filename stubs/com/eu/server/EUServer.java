package com.eu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the EU server, which can't be had here: a small HTTP server on this machine, at
 * EUSERVER_URL of src/main/assets/eu_developer_config.properties, answering the paths the SDK
 * posts to with {"state":..,"msg":..,"data":{..}} computed from each request. Every request must
 * carry the md5 sign made with EU_APPKEY. A pay check answers unpaid; only a test sets it paid,
 * through the paid field. An auth answers no activation and the upgrade path no update, unless
 * a test's own call sets otherwise.
 * Run alone as the README says.
 */
public class EUServer {

    private static final String CONFIG = "src/main/assets/eu_developer_config.properties";
    private static final Map<String, String> users = new ConcurrentHashMap<>();
    private static final Map<String, String> orders = new ConcurrentHashMap<>();
    /** The last parameters posted to each path. */
    public static final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
    private static volatile boolean paid;
    private static volatile String activateDomain;
    private static volatile int upgradeVersionCode;
    private static volatile boolean forceUpgrade;
    private static HttpServer server;
    private static URI address;
    private static String appKey;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("EU server stand-in at " + server.getAddress());
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(CONFIG)) {
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        appKey = config.getProperty("EU_APPKEY");
        address = URI.create(config.getProperty("EUSERVER_URL"));
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", EUServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Auth answers activateSwitch 1 with this page while it is not null. */
    public static void setActivateDomain(String domain) {
        activateDomain = domain;
    }

    /** The upgrade path offers this versionCode to older apps. */
    public static void setUpgrade(int versionCode, boolean force) {
        upgradeVersionCode = versionCode;
        forceUpgrade = force;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        requests.put(path, params);
        String sign = params.remove("sign");
        byte[] bytes;
        try {
            JSONObject answer = !sign(params).equals(sign) ? answer(0, "sign error", null) : answer(path, params);
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(String path, Map<String, String> params) throws JSONException {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/user/getToken":
                String extension = params.getOrDefault("extension", "");
                if (extension.isEmpty()) {
                    return answer(0, "登录信息为空", null);
                }
                data.put("userID", users.computeIfAbsent(extension, k -> String.valueOf(100001 + users.size())));
                data.put("sdkUserID", extension);
                data.put("activateSwitch", activateDomain == null ? 0 : 1);
                data.put("domain", activateDomain == null ? "" : activateDomain);
                return answer(1, "", data);
            case "/pay/getOrderID":
                String orderID = "EU" + System.nanoTime();
                orders.put(orderID, params.getOrDefault("extension", ""));
                return answer(1, "", data.put("orderID", orderID));
            case "/pay/check":
            case "/pay/complete":
                String order = orders.get(params.getOrDefault("orderID", ""));
                if (order == null || !paid) {
                    return answer(0, "unpaid", null);
                }
                return answer(1, "", data.put("orderID", params.get("orderID")).put("extension", order));
            case "/user":
            case "/user/addUserStatus":
                return answer(1, "", data);
            case "/user/gameUpgrade/getGameUpgradeDetail":
                int versionCode = Integer.parseInt(params.getOrDefault("versionCode", "0"));
                data.put("needUpdate", versionCode < upgradeVersionCode).put("forceUpdate", forceUpgrade)
                        .put("versionName", "1." + upgradeVersionCode).put("title", "新版本")
                        .put("versionExplain", "修复问题").put("downloadAddress",
                                address.resolve("/yxm-" + upgradeVersionCode + ".apk").toString());
                return answer(1, "", data);
            default:
                return answer(0, "unknown path " + path, null);
        }
    }

    private static JSONObject answer(int state, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("state", state).put("msg", msg).put("data", data == null ? new JSONObject() : data);
    }

    private static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        params.forEach((k, v) -> text.append(text.length() > 0 ? "&" : "").append(k).append('=').append(v));
        text.append(appKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
