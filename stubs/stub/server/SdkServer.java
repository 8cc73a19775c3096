/*
 * Stand-in for the SDK's server, which cannot be had here: a small working replacement that listens
 * on loopback, at the port of the server_url setting. It decodes what ServerApi sends, checks the
 * signatures of the CPS reports and events, creates, stores and queries orders, verifies logins with
 * vivo (the stand-in), and keeps, in memory, what it has seen. It also plays the game's CDN: a GET
 * under /cdn/ answers the file of that name from stubs/cdn/, or 404.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    /** Sent beside the signed fields and left out of the signature. */
    private static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList(
            "sign", "sdkVersion", "sdk_version", "loginType", "markType", "payType", "login_phone", "phoneType"));

    private static final String NOT_FOUND = "{\"code\":-404,\"msg\":\"not found\"}";

    private final HttpServer server;
    private final String base;
    private final String signKey;
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final Map<String, LocalDate> firstSeen = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> deviceUids = new ConcurrentHashMap<>();

    public SdkServer(int port, String signKey) throws IOException {
        this.signKey = signKey;
        this.base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server for the app's server_url, e.g. "http://127.0.0.1:18765". */
    public static SdkServer start(String serverUrl, String signKey) throws IOException {
        SdkServer sdkServer = new SdkServer(Integer.parseInt(serverUrl.substring(serverUrl.lastIndexOf(':') + 1)), signKey);
        sdkServer.server.start();
        return sdkServer;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The requests that were answered at path, each as its decoded fields, oldest first; those with
     * a bad signature are under "/rejected".
     */
    public List<Map<String, String>> received(String path) {
        return received.getOrDefault(path, new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (JSONException | IllegalArgumentException e) {
            send(exchange, 400, "{\"code\":-400,\"msg\":\"bad request\"}");
        }
    }

    private void route(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/cdn/")) {
            Path file = Paths.get("stubs", "cdn", path.substring("/cdn/".length()));
            if (Files.isRegularFile(file)) {
                send(exchange, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, NOT_FOUND);
            }
            return;
        }
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        if (params.containsKey("data")) {
            params = decode(params.get("data"));
        }
        JSONObject answer;
        String recordAs = path;
        switch (path) {
            case "/cps/install":
            case "/cps/login":
            case "/cps/pay":
            case "/cps/role":
            case "/event":
                if (!signed(params)) {
                    answer = answer(-1, "sign error", new JSONObject());
                    recordAs = "/rejected";
                } else if (path.equals("/event")) {
                    answer = event(params);
                } else {
                    answer = answer(1, "ok", new JSONObject());
                }
                if (path.equals("/cps/login")) {
                    see(params.get("device"), params.get("uid"));
                }
                break;
            case "/user/verify":
                if (!VivoUnionSDK.isTokenValid(params.get("uid"), params.get("authtoken"))) {
                    send(exchange, 401, "{\"code\":-1,\"msg\":\"token invalid\"}");
                    return;
                }
                answer = answer(1, "ok", new JSONObject().put("uid", params.get("uid")));
                break;
            case "/user/info":
                answer = answer(1, "ok", new JSONObject().put("device", params.get("device"))
                        .put("uids", new JSONArray(deviceUids.getOrDefault(params.get("device"), new HashSet<>()))));
                break;
            case "/order/create":
                answer = createOrder(params);
                break;
            case "/order/notify":
                send(exchange, 200, notifyPaid(params) ? "success" : "fail");
                return;
            case "/order/query":
                answer = queryOrder(params);
                break;
            default:
                send(exchange, 404, NOT_FOUND);
                return;
        }
        received.computeIfAbsent(recordAs, k -> new CopyOnWriteArrayList<>()).add(params);
        send(exchange, 200, answer.toString());
    }

    private JSONObject event(Map<String, String> params) throws JSONException {
        // 1 for a device, or a user, first seen today.
        String uid = params.getOrDefault("uid", "");
        see(params.get("device"), uid);
        boolean newDevice = LocalDate.now().equals(firstSeen.get("device:" + params.get("device")));
        boolean newUid = !uid.isEmpty() && LocalDate.now().equals(firstSeen.get("uid:" + uid));
        return answer(1, "ok", new JSONObject().put("deviceFlag", newDevice ? 1 : 0).put("uidFlag", newUid ? 1 : 0));
    }

    /** Records the device and its uid, and the day each was first seen. */
    private void see(String device, String uid) {
        Set<String> uids = deviceUids.computeIfAbsent(device, k -> ConcurrentHashMap.newKeySet());
        firstSeen.putIfAbsent("device:" + device, LocalDate.now());
        if (uid != null && !uid.isEmpty()) {
            uids.add(uid);
            firstSeen.putIfAbsent("uid:" + uid, LocalDate.now());
        }
    }

    private JSONObject createOrder(Map<String, String> params) throws JSONException {
        int amount;
        try {
            amount = Integer.parseInt(params.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return answer(-1, "订单金额错误", new JSONObject());
        }
        String orderId = "O" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 6);
        Map<String, String> order = new HashMap<>(params);
        order.put("orderId", orderId);
        order.put("signature", md5(orderId + "&" + amount + "&" + signKey));
        order.put("paid", "false");
        orders.put(orderId, order);
        JSONObject param = new JSONObject().put("signature", order.get("signature")).put("notifyUrl", base + "/order/notify");
        return answer(1, "ok", new JSONObject().put("orderId", orderId).put("param", param));
    }

    private boolean notifyPaid(Map<String, String> params) {
        Map<String, String> order = orders.get(params.getOrDefault("cpOrderNumber", ""));
        if (order == null || !order.get("signature").equals(params.get("signature"))
                || !order.get("amount").equals(params.get("orderAmount"))) {
            return false;
        }
        order.put("paid", "true");
        return true;
    }

    private JSONObject queryOrder(Map<String, String> params) throws JSONException {
        Map<String, String> order = orders.get(params.getOrDefault("orderId", ""));
        if (order == null) {
            return answer(-102, "订单不存在", new JSONObject());
        }
        if (!order.get("paid").equals("true")) {
            return answer(-104, "订单未支付", new JSONObject());
        }
        return answer(1, "ok", new JSONObject().put("orderId", order.get("orderId")));
    }

    private boolean signed(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!UNSIGNED.contains(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(signKey);
        return md5(sb.toString()).equals(params.get("sign"));
    }

    private static JSONObject answer(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private static Map<String, String> decode(String data) throws JSONException {
        JSONObject json = new JSONObject(new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8));
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, String.valueOf(json.get(key)));
        }
        return map;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
