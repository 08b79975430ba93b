// Stand-in for the app's sign-in and billing server (dao/ApiService): a small HTTP server on the
// loopback interface, answering the calls of the login, purchase and account pages in the JSON
// envelope BaseHttpBean reads ({code, msg, data}). Answers are computed from the requests and this
// server's own state: users made by sign-in, their sessions, and the orders they create. Nobody is
// ever a member here: sign-in makes a non-VIP user and no order is ever paid, so orderQuery always
// answers 0 (unpaid). It holds no parent password unless a test's own call gives it one, so the
// lock overlays' password check (putKey) is refused. start() points the app's base-address setting
// at it.
package com.syradex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ServerStandIn {
    /** The app's base-address setting (HttpInterceptor.BASE_URL_PROPERTY). */
    public static final String BASE_URL_PROPERTY = "syradex.api.baseUrl";
    /** The app id the pay parameters name (the code's WeChat placeholder). */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static final int OK = 200;
    private static ServerStandIn sInstance;

    /** The price levels this server sells, in fen; plus_year is the permanent membership. */
    private static final Object[][] PRICES = {
            {"plus_activity", "限时会员", 990, "活动专享", 0, ""},
            {"plus_month", "月度会员", 1800, "原价¥25", 1, ""},
            {"plus_quarter", "季度会员", 4500, "¥15/月", 0, ""},
            {"plus_half_year", "半年会员", 7800, "¥13/月", 0, "超值"},
            {"plus_year", "永久会员", 19800, "原价¥298", 1, "限时特惠"},
    };
    /** The permanent level ordered with the new-user coupon. */
    private static final String CARD_PRICE_ID = "cad_space_plus_forever";

    private static final class User {
        long uuid;
        String openid;
        String unionid;
        String sessionKey;
        String nickname;
        String headimgurl = "";
        String sex = "0";
        String channel;
        long lastUpload;
    }

    private static final class Order {
        String orderNo;
        long uuid;
        String priceId;
        int price;
        boolean aliPay;
        final int paid = 0;
        final List<String> reports = new ArrayList<>();
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> uuidByOpenId = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final List<JsonObject> trackEvents = new ArrayList<>();
    private long nextUuid = 10001;
    /** The parent password putKey accepts; only setParentPasswordForTest sets it. */
    private String parentPassword;

    private ServerStandIn() throws IOException {
        random.nextBytes(signKey);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "ServerStandIn");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once and points the app's base address at it. */
    public static synchronized ServerStandIn start() {
        if (sInstance == null) {
            try {
                sInstance = new ServerStandIn();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        System.setProperty(BASE_URL_PROPERTY, sInstance.baseUrl());
        return sInstance;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The paths asked so far, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Tests only: gives this server the parent password; nothing in the app sets it. */
    public synchronized void setParentPasswordForTest(String digits) {
        parentPassword = digits;
    }

    /** The failure reports (orderUpdate msg_code) filed against an order. */
    public synchronized List<String> reports(String orderNo) {
        Order order = orders.get(orderNo);
        return order == null ? new ArrayList<>() : new ArrayList<>(order.reports);
    }

    /** The price level (price_id) an order was created for; null when there is no such order. */
    public synchronized String priceId(String orderNo) {
        Order order = orders.get(orderNo);
        return order == null ? null : order.priceId;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject req;
        try {
            JsonElement body = JsonParser.parseString(readAll(exchange.getRequestBody()));
            req = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            req = new JsonObject();
        }
        int status = OK;
        JsonObject answer;
        synchronized (this) {
            calls.add(path);
            switch (path) {
                case "/api/sendWxCode": answer = signIn(req); break;
                case "/api/getUserInfo": answer = userInfo(req); break;
                case "/api/priceList": answer = priceList(req); break;
                case "/api/createOrder": answer = createOrder(req, false); break;
                case "/api/createAliPayOrder": answer = createOrder(req, true); break;
                case "/api/orderQuery": answer = orderQuery(req); break;
                case "/api/orderUpdate": answer = orderUpdate(req); break;
                case "/api/deleteWxUser": answer = deleteUser(req); break;
                case "/api/sendWxUserInfo": answer = uploadUserInfo(req); break;
                case "/api/uploadInfo": answer = uploadInfo(req); break;
                case "/api/putKey": answer = putKey(req); break;
                default:
                    if (req.has("event_type")) {
                        trackEvents.add(req);
                        answer = envelope(OK, "ok", new JsonPrimitive(trackEvents.size()));
                    } else {
                        answer = envelope(404, "no such call: " + path, JsonNull.INSTANCE);
                    }
            }
            // An unknown or ended session is refused as the real server does, with 403.
            if (answer.get("code").getAsInt() == 403) {
                status = 403;
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject signIn(JsonObject req) {
        String code = str(req, "code");
        if (code.isEmpty()) {
            return envelope(400, "缺少code", JsonNull.INSTANCE);
        }
        // The code stands for one WeChat account: the same code signs in the same user.
        String openid = "o" + hex(sha256("openid:" + code)).substring(0, 27);
        Long uuid = uuidByOpenId.get(openid);
        User user = uuid == null ? null : users.get(uuid);
        if (user == null) {
            user = new User();
            user.uuid = nextUuid++;
            user.openid = openid;
            user.unionid = "u" + hex(sha256("unionid:" + code)).substring(0, 27);
            user.nickname = "微信用户" + user.uuid;
            users.put(user.uuid, user);
            uuidByOpenId.put(openid, user.uuid);
        }
        user.channel = str(req, "app_channel");
        user.sessionKey = randomHex(16);
        JsonObject data = new JsonObject();
        data.addProperty("uuid", user.uuid);
        data.addProperty("openid", user.openid);
        data.addProperty("unionid", user.unionid);
        data.addProperty("session_key", user.sessionKey);
        data.addProperty("nickname", user.nickname);
        data.addProperty("headimgurl", user.headimgurl);
        data.addProperty("sex", user.sex);
        data.addProperty("country", "CN");
        data.addProperty("province", "");
        data.addProperty("city", "");
        data.addProperty("language", "zh_CN");
        data.addProperty("vip_level", 0);
        data.addProperty("vip_end_date", "");
        return envelope(OK, "登录成功", data);
    }

    private JsonObject userInfo(JsonObject req) {
        User user = session(req);
        if (user == null) {
            return envelope(403, "登录已失效", JsonNull.INSTANCE);
        }
        JsonObject data = new JsonObject();
        data.addProperty("vipLevel", 0);
        data.addProperty("vipEndDate", "");
        return envelope(OK, "ok", data);
    }

    private JsonObject priceList(JsonObject req) {
        JsonArray list = new JsonArray();
        for (Object[] p : PRICES) {
            JsonObject level = new JsonObject();
            level.addProperty("price_id", (String) p[0]);
            level.addProperty("price_title", (String) p[1]);
            level.addProperty("price", (Integer) p[2]);
            level.addProperty("price_desc", (String) p[3]);
            level.addProperty("price_desc_type", (Integer) p[4]);
            level.addProperty("promo_name", (String) p[5]);
            list.add(level);
        }
        JsonObject data = new JsonObject();
        data.addProperty("vipLevel", 0);
        data.addProperty("vipEndDate", "");
        data.add("list", list);
        return envelope(OK, "ok", data);
    }

    private JsonObject createOrder(JsonObject req, boolean aliPay) {
        User user = session(req);
        if (user == null) {
            return envelope(403, "登录已失效", JsonNull.INSTANCE);
        }
        String orderNo = str(req, "order_no");
        if (orderNo.isEmpty() || orders.containsKey(orderNo)) {
            return envelope(400, "订单号无效", JsonNull.INSTANCE);
        }
        String priceId = str(req, "price_id");
        Object[] level = level(CARD_PRICE_ID.equals(priceId) ? "plus_year" : priceId);
        if (level == null) {
            return envelope(400, "价格档位不存在", JsonNull.INSTANCE);
        }
        int price = req.has("price") ? req.get("price").getAsInt() : 0;
        if (price != (Integer) level[2]) {
            return envelope(400, "价格不符", JsonNull.INSTANCE);
        }
        Order order = new Order();
        order.orderNo = orderNo;
        order.uuid = user.uuid;
        order.priceId = priceId;
        order.price = price;
        order.aliPay = aliPay;
        orders.put(orderNo, order);
        if (aliPay) {
            String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + (price / 100) + "."
                    + String.format("%02d", price % 100) + "\",\"subject\":\"" + level[1] + "\"}";
            // The string has the field names of Alipay's app-pay order string, but Alipay expects
            // a timestamp written as yyyy-MM-dd HH:mm:ss and a version field, and takes RSA or
            // RSA2 signs made with the merchant's key; here the timestamp is in epoch seconds,
            // there is no version field, and the sign is an uppercase hex HMAC-SHA256 under this
            // server's random signKey, named by sign_type=HMAC.
            String unsigned = "app_id=standin&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=HMAC&timestamp=" + System.currentTimeMillis() / 1000;
            return envelope(OK, "ok", new JsonPrimitive(unsigned + "&sign=" + sign(unsigned)));
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", WX_APP_ID);
        pay.addProperty("partnerid", "standin");
        pay.addProperty("prepayid", "wx" + hex(sha256("prepay:" + orderNo)).substring(0, 30));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("noncestr", randomHex(16));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String unsigned = "appid=" + str(pay, "appid") + "&noncestr=" + str(pay, "noncestr") + "&package="
                + str(pay, "package") + "&partnerid=" + str(pay, "partnerid") + "&prepayid=" + str(pay, "prepayid")
                + "&timestamp=" + str(pay, "timestamp");
        pay.addProperty("sign", sign(unsigned));
        return envelope(OK, "ok", pay);
    }

    private JsonObject orderQuery(JsonObject req) {
        User user = session(req);
        if (user == null) {
            return envelope(403, "登录已失效", JsonNull.INSTANCE);
        }
        Order order = orders.get(str(req, "order_no"));
        if (order == null || order.uuid != user.uuid) {
            return envelope(404, "订单不存在", JsonNull.INSTANCE);
        }
        return envelope(OK, "ok", new JsonPrimitive(order.paid));
    }

    private JsonObject orderUpdate(JsonObject req) {
        Order order = orders.get(str(req, "order_no"));
        if (order == null) {
            return envelope(404, "订单不存在", JsonNull.INSTANCE);
        }
        order.reports.add(str(req, "msg_code"));
        return envelope(OK, "ok", JsonNull.INSTANCE);
    }

    private JsonObject deleteUser(JsonObject req) {
        User user = session(req);
        if (user == null) {
            return envelope(403, "登录已失效", JsonNull.INSTANCE);
        }
        users.remove(user.uuid);
        uuidByOpenId.remove(user.openid);
        return envelope(OK, "注销成功", JsonNull.INSTANCE);
    }

    private JsonObject uploadUserInfo(JsonObject req) {
        User user = session(req);
        if (user == null) {
            return envelope(403, "登录已失效", JsonNull.INSTANCE);
        }
        if (req.has("nickname")) user.nickname = str(req, "nickname");
        if (req.has("headimgurl")) user.headimgurl = str(req, "headimgurl");
        if (req.has("sex")) user.sex = str(req, "sex");
        return envelope(OK, "ok", JsonNull.INSTANCE);
    }

    private JsonObject uploadInfo(JsonObject req) {
        User user = session(req);
        if (user == null) {
            return envelope(403, "登录已失效", JsonNull.INSTANCE);
        }
        user.lastUpload = System.currentTimeMillis();
        return envelope(OK, "ok", new JsonObject());
    }

    /** Accepts the digits (deviceToken) only when they equal the parent password a test has set. */
    private JsonObject putKey(JsonObject req) {
        User user = session(req);
        if (user == null) {
            return envelope(403, "登录已失效", JsonNull.INSTANCE);
        }
        if (parentPassword == null || !parentPassword.equals(str(req, "deviceToken"))) {
            return envelope(400, "密码错误", JsonNull.INSTANCE);
        }
        return envelope(OK, "ok", JsonNull.INSTANCE);
    }

    /** The user whose uuid and session key the request carries, or null. */
    private User session(JsonObject req) {
        if (!req.has("uuid")) return null;
        User user = users.get(req.get("uuid").getAsLong());
        return user != null && user.sessionKey.equals(str(req, "session_key")) ? user : null;
    }

    private static Object[] level(String priceId) {
        for (Object[] p : PRICES) {
            if (p[0].equals(priceId)) return p;
        }
        return null;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
