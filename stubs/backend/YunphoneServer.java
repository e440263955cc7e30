/*
 * Stand-in for the app's back end (ReleaseServer's host, path yunphone/), which is not reachable
 * here: a small HTTP server on 127.0.0.1 with the endpoints the app calls. It answers from what it
 * is sent and what it holds. The licence endpoints (member/checkMyCarOrder,
 * mycar/resetMyCarPayState) always refuse: it holds no signing key, no paid order, no free uses.
 * Point the app at it with -Dmycar.server=http://127.0.0.1:<port>/yunphone/.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class YunphoneServer {

    private static final int OK = 200;
    private static final int BAD_REQUEST = 400;
    private static final int TOKEN_FAILURE = 1001;
    private static final byte[] APK = new byte[256 * 1024];

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicLong userIds = new AtomicLong(10000);
    private final List<String> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final List<String> orders = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> freeUseSubmits = new ConcurrentHashMap<>();
    private volatile Map<String, Object> config;

    private YunphoneServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/yunphone/", this::handle);
        setConfig(100, "9.90", "19.90", "");
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static YunphoneServer start(int port) throws IOException {
        return new YunphoneServer(port);
    }

    public static void main(String[] args) throws IOException {
        YunphoneServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("back end on " + server.baseUrl() + "  (run the app with -Dmycar.server=" + server.baseUrl() + ")");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/yunphone/";
    }

    /** The app config the server hands out; its apk is served at download/mycar.apk. */
    public void setConfig(int version, String price, String oldPrice, String updateContent) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("version", version);
        c.put("price", price);
        c.put("oldPrice", oldPrice);
        c.put("updateContent", updateContent);
        c.put("apkUrl", baseUrl() + "download/mycar.apk");
        c.put("isForce", false);
        config = c;
    }

    public List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public List<String> orders() {
        return new ArrayList<>(orders);
    }

    public int freeUseSubmits(String deviceNo) {
        return freeUseSubmits.getOrDefault(deviceNo, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/yunphone/".length());
            if (path.equals("download/mycar.apk")) {
                send(exchange, "application/vnd.android.package-archive", APK);
                return;
            }
            JsonObject body = readBody(exchange.getRequestBody());
            String account = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
            Object reply;
            switch (path) {
                case "agora/login":
                    reply = login(str(body, "email"), str(body, "password"));
                    break;
                case "member/getMyCarConfig":
                    reply = envelope(OK, "ok", config);
                    break;
                case "member/checkMyCarOrder":
                    reply = account == null ? tokenFailure() : envelope(OK, "ok", Map.of("freeUseCount", 0, "signDeviceNo", ""));
                    break;
                case "mycar/resetMyCarPayState":
                    reply = account == null ? tokenFailure() : envelope(BAD_REQUEST, "未找到该订单号的支付记录", null);
                    break;
                case "mycar/alipay/createOrder":
                    reply = account == null ? tokenFailure() : createOrder(body);
                    break;
                case "member/feedback":
                    reply = account == null ? tokenFailure() : feedback(str(body, "feedContent"));
                    break;
                case "member/submitFreeUseCount":
                    reply = account == null ? tokenFailure() : submitFreeUse(str(body, "deviceNo"));
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
            send(exchange, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object login(String email, String password) {
        if (email.isEmpty() || password.isEmpty()) {
            return envelope(BAD_REQUEST, "账号或密码不能为空", null);
        }
        // The first login of an account registers it; later ones must give the same password.
        if (!passwords.computeIfAbsent(email, e -> password).equals(password)) {
            return envelope(BAD_REQUEST, "账号或密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rtmToken", "");
        data.put("videoToken", "");
        data.put("token", token);
        data.put("userUid", userIds.incrementAndGet());
        return envelope(OK, "ok", data);
    }

    private Object createOrder(JsonObject body) {
        String orderNo = str(body, "orderNo");
        String amount = str(body, "amount");
        String deviceNo = str(body, "deviceNo");
        if (orderNo.isEmpty() || amount.isEmpty() || deviceNo.isEmpty()) {
            return envelope(BAD_REQUEST, "订单信息不完整", null);
        }
        String orderInfo = "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=" + str(body, "body")
                + "&device_no=" + deviceNo;
        orders.add(orderInfo);
        return envelope(OK, "ok", Map.of("orderId", orderInfo));
    }

    private Object feedback(String content) {
        if (content.isEmpty()) {
            return envelope(BAD_REQUEST, "内容不能为空", null);
        }
        feedbacks.add(content);
        return envelope(OK, "ok", null);
    }

    private Object submitFreeUse(String deviceNo) {
        if (deviceNo.isEmpty()) {
            return envelope(BAD_REQUEST, "车机编码不能为空", null);
        }
        freeUseSubmits.merge(deviceNo, 1, Integer::sum);
        return envelope(OK, "ok", null);
    }

    private static Object tokenFailure() {
        return envelope(TOKEN_FAILURE, "登录已失效", null);
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
