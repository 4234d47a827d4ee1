/*
 * Stand-in for the LD account and pay service (sign-in and billing) that com.ld.sdk.account.LdAccountMgr
 * calls: form POSTs to /ld/<call>, answers {code, msg, data} with code 1000 for success. It keeps
 * accounts (with e-mail and password changes), sessions, wallets, orders, roles and events in memory and serves the pay configuration
 * from ld_pay_conf.json beside this file. Being a billing stand-in it never takes a payment: every
 * order stays UNPAID (only test code may set an order's status in ORDERS).
 */
package stubs.server;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class LdService {
    static final int OK = 1000, BAD_PARAMS = 1001, NOT_LOGIN = 1002, WRONG_PASSWORD = 1003, NOT_FOUND = 1005;
    static final String HOST = "http://127.0.0.1:" + StubServer.PORT;

    public static final class Account {
        public String userId, userName, password, email, googleAccount, createTime;
        public int coins;
    }

    public static final class Order {
        public String orderId, userId, cpOrderId;
        /** UNPAID, SUCCESS or FAIL; only tests change it. */
        public volatile String status = "UNPAID";
        public int coin;
        public boolean credited;
        public JsonArray payConfigVos;
    }

    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    public static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> ROLES = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger(10000);
    private static final Gson GSON = new Gson();
    private static JsonObject conf;

    private LdService() {
    }

    static void register(HttpServer server) {
        server.createContext("/ld/", LdService::handle);
    }

    /** ld_pay_conf.json from the class path, else from the source folder; tests may change it. */
    public static synchronized JsonObject conf() throws IOException {
        if (conf == null) {
            InputStream in = LdService.class.getResourceAsStream("ld_pay_conf.json");
            if (in == null) {
                in = Files.newInputStream(Paths.get("stubs/stubs/server/ld_pay_conf.json"));
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                conf = JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        return conf;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/ld/".length());
        Map<String, String> p = StubServer.params(exchange);
        if (call.equals("payPage")) {
            Order order = ORDERS.get(String.valueOf(p.get("orderId")));
            String text = "<html><body>Order " + p.get("orderId") + ": " + (order == null ? "-" : order.status) + "</body></html>";
            StubServer.send(exchange, 200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object answer;
        try {
            answer = answer(call, p);
        } catch (RuntimeException e) {
            answer = result(BAD_PARAMS, "bad request: " + e, null);
        }
        if (answer == null) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StubServer.sendJson(exchange, GSON.toJson(answer));
    }

    private static Object answer(String call, Map<String, String> p) throws IOException {
        switch (call) {
            case "config":
                return result(OK, "ok", conf().get("config"));
            case "event":
                EVENTS.add(p);
                return result(OK, "ok", null);
            case "login": {
                if (empty(p.get("userName")) || empty(p.get("password"))) {
                    return result(WRONG_PASSWORD, "wrong account or password", null);
                }
                // a name not known yet is signed up at its first sign-in, with the password given
                Account account = ACCOUNTS.computeIfAbsent(p.get("userName"), name -> {
                    Account fresh = new Account();
                    fresh.userId = String.valueOf(IDS.incrementAndGet());
                    fresh.userName = name;
                    fresh.password = p.get("password");
                    fresh.createTime = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
                    return fresh;
                });
                if (!account.password.equals(p.get("password"))) {
                    return result(WRONG_PASSWORD, "wrong account or password", null);
                }
                return signedIn(account, newSession(account));
            }
            case "session": {
                String userName = p.get("token") == null ? null : SESSIONS.get(p.get("token"));
                return userName == null ? result(NOT_LOGIN, "session expired", null) : signedIn(ACCOUNTS.get(userName), p.get("token"));
            }
            default:
        }
        String sessionId = p.get("sessionId");
        Account account = sessionId == null || !SESSIONS.containsKey(sessionId) ? null : ACCOUNTS.get(SESSIONS.get(sessionId));
        if (account == null) {
            return result(NOT_LOGIN, "not signed in", null);
        }
        switch (call) {
            case "logout":
                SESSIONS.remove(sessionId);
                return result(OK, "ok", null);
            case "userInfo":
                return signedIn(account, null);
            case "wallet":
                return result(OK, "ok", account.coins);
            case "bindGoogle":
                if (empty(p.get("authCode")) || empty(p.get("googleAccount"))) {
                    return result(BAD_PARAMS, "google sign-in failed", null);
                }
                account.googleAccount = p.get("googleAccount");
                return result(OK, "ok", null);
            case "bindEmail":
                if (empty(p.get("email")) || !p.get("email").contains("@")) {
                    return result(BAD_PARAMS, "invalid e-mail address", null);
                }
                account.email = p.get("email");
                return result(OK, "ok", null);
            case "changePassword":
                if (!account.password.equals(p.get("oldPassword"))) {
                    return result(WRONG_PASSWORD, "wrong account or password", null);
                }
                if (empty(p.get("newPassword"))) {
                    return result(BAD_PARAMS, "the new password is empty", null);
                }
                account.password = p.get("newPassword");
                return result(OK, "ok", null);
            case "orders":
                return result(OK, "ok", orders(account));
            case "coupons":
                return result(OK, "ok", conf().get("coupons"));
            case "role":
                if (empty(p.get("roleId")) || empty(p.get("serverId"))) {
                    return result(BAD_PARAMS, "role and server are required", null);
                }
                p.put("userId", account.userId);
                ROLES.add(p);
                return result(OK, "ok", null);
            case "payConf":
                return result(OK, "ok", conf().get("areas"));
            case "order/create":
                return createCoinOrder(account, p);
            case "order/query": {
                Order order = ORDERS.get(String.valueOf(p.get("orderId")));
                if (order == null || !order.userId.equals(account.userId)) {
                    return result(NOT_FOUND, "order not found", null);
                }
                synchronized (order) {
                    if (order.status.equals("SUCCESS") && !order.credited) {
                        order.credited = true;
                        account.coins += order.coin;
                    }
                }
                Map<String, Object> answer = result(OK, order.status.equals("FAIL") ? "payment failed" : "ok", Map.of("orderStatus", order.status));
                answer.put("time", System.currentTimeMillis());
                return answer;
            }
            case "gameOrder/create":
                return createGameOrder(account, p);
            case "gameOrder/pay": {
                Order order = ORDERS.get(String.valueOf(p.get("orderId")));
                if (order == null || order.payConfigVos == null || !order.userId.equals(account.userId)
                        || findChannel(order.payConfigVos, p.get("payChannelConfId")) == null) {
                    return result(NOT_FOUND, "order or pay channel not found", null);
                }
                return result(OK, "ok", payUrl(order));
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> createCoinOrder(Account account, Map<String, String> p) throws IOException {
        for (JsonElement area : conf().getAsJsonArray("areas")) {
            if (!area.getAsJsonObject().get("countryCode").getAsString().equals(p.get("regionCode"))) {
                continue;
            }
            for (JsonElement product : area.getAsJsonObject().getAsJsonArray("payChannelProductVos")) {
                JsonObject item = product.getAsJsonObject();
                if (item.get("id").getAsString().equals(p.get("productId"))
                        && findChannel(item.getAsJsonArray("payChannelConfigVos"), p.get("payChannelConfId")) != null) {
                    Order order = newOrder(account);
                    order.coin = item.get("coin").getAsInt();
                    return result(OK, "ok", payUrl(order));
                }
            }
        }
        return result(NOT_FOUND, "product or pay channel not found", null);
    }

    /** Every area offers the game's item at its price through the channels of the area's first product. */
    private static Map<String, Object> createGameOrder(Account account, Map<String, String> p) throws IOException {
        double price = Double.parseDouble(String.valueOf(p.get("commodityPrice")));
        if (empty(p.get("cpOrderId")) || price <= 0) {
            return result(BAD_PARAMS, "order and price are required", null);
        }
        JsonArray areas = conf().getAsJsonArray("areas").deepCopy();
        for (JsonElement area : areas) {
            JsonArray products = area.getAsJsonObject().getAsJsonArray("payChannelProductVos");
            JsonObject item = products.get(0).getAsJsonObject();
            item.addProperty("id", 0);
            item.addProperty("coin", 0);
            item.addProperty("price", price);
            item.addProperty("currency", p.get("currencyType"));
            for (JsonElement channel : item.getAsJsonArray("payChannelConfigVos")) {
                channel.getAsJsonObject().addProperty("currency", p.get("currencyType"));
                channel.getAsJsonObject().addProperty("price", price);
                channel.getAsJsonObject().addProperty("discountPrice", price);
            }
            while (products.size() > 1) {
                products.remove(1);
            }
        }
        Order order = newOrder(account);
        order.cpOrderId = p.get("cpOrderId");
        order.payConfigVos = areas;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.orderId);
        data.put("payConfigVos", areas);
        return result(OK, "ok", data);
    }

    /** The account's coin and game orders, newest (highest id) first. */
    private static List<Map<String, Object>> orders(Account account) {
        List<Map<String, Object>> list = new ArrayList<>();
        ORDERS.values().stream().filter(order -> order.userId.equals(account.userId))
                .sorted(Comparator.comparingInt((Order order) -> Integer.parseInt(order.orderId.substring(2))).reversed())
                .forEach(order -> {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("orderId", order.orderId);
                    row.put("coin", order.coin);
                    row.put("cpOrderId", order.cpOrderId);
                    row.put("orderStatus", order.status);
                    list.add(row);
                });
        return list;
    }

    private static JsonObject findChannel(JsonArray list, String id) {
        for (JsonElement element : list) {
            JsonObject o = element.getAsJsonObject();
            if (o.has("payChannelConfigVos")) {
                JsonObject found = findChannel(o.getAsJsonArray("payChannelConfigVos"), id);
                if (found != null) {
                    return found;
                }
            } else if (o.has("payChannelProductVos")) {
                JsonObject found = findChannel(o.getAsJsonArray("payChannelProductVos"), id);
                if (found != null) {
                    return found;
                }
            } else if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static Order newOrder(Account account) {
        Order order = new Order();
        order.orderId = "LD" + IDS.incrementAndGet();
        order.userId = account.userId;
        ORDERS.put(order.orderId, order);
        return order;
    }

    private static Map<String, String> payUrl(Order order) {
        return Map.of("orderId", order.orderId, "payUrl", HOST + "/ld/payPage?orderId=" + order.orderId);
    }

    private static String newSession(Account account) {
        String sessionId = UUID.randomUUID().toString();
        SESSIONS.put(sessionId, account.userName);
        return sessionId;
    }

    private static Map<String, Object> signedIn(Account account, String sessionId) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", account.userId);
        data.put("userName", account.userName);
        data.put("sessionId", sessionId);
        data.put("email", account.email);
        data.put("isBindEmail", account.email != null);
        data.put("googleAccount", account.googleAccount);
        data.put("createTime", account.createTime);
        data.put("isShowNotice", true);
        data.put("notice", conf().get("notice"));
        return result(OK, "ok", data);
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
