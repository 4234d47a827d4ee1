/*
 * Stand-in for the channel SDK's server (com.selvidor.hcpolymerizationsdk, "HC"): init info, the
 * audit pong, activation, sign-in, orders, role upload and the event report, under /hc/. Answers
 * are the SDK's envelope {"code":0,"result":...} or {"code":1,"msg":...}. Signed calls are checked
 * with the key the app's manifest holds (meta-data com.selvidor.sdk.product_key). Sign-in checks the
 * LD account's user id and token with the LD stand-in (LdService) and issues the channel account
 * and session token; the game's login check asks isSignedIn. Orders are created unpaid: paying is
 * the LD pay service's business. Nothing here is the real service.
 */
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChannelService {
    /** The client the app's manifest names (com.selvidor.sdk.client_id) and its signing key. */
    static final String CLIENT_ID = "hc10001";
    static final String PRODUCT_KEY = "hc-demo-product-key";
    /**
     * Goods the game sells: cp_goods_id → sku, name, unit price, currency.
     */
    private static final Map<String, String[]> GOODS = Map.of(
            "1", new String[]{"hc.gems.60", "60 Gems", "0.99", "USD"},
            "2", new String[]{"hc.gems.330", "330 Gems", "5", "USD"},
            "3", new String[]{"hc.gems.700", "700 Gems", "10", "USD"});

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger SEQUENCE = new AtomicInteger(1000);
    /** LD user id → channel account id. */
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    /** session token → channel account id. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ROLES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> EVENTS = new ConcurrentHashMap<>();
    private static final Set<String> ACTIVATED = ConcurrentHashMap.newKeySet();
    /** Package versions under store review: their audit pong is odd. */
    private static final Set<String> REVIEWING = ConcurrentHashMap.newKeySet();

    private ChannelService() {
    }

    private interface Handler {
        Object handle(Map<String, String> params);
    }

    /** A refusal: answered with code 1 and the message. */
    private static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static void register(HttpServer server) {
        route(server, "/hc/init", true, ChannelService::init);
        route(server, "/hc/audi", false, p -> Map.of("pong", REVIEWING.contains(p.get("package-version")) ? 1 : 0));
        route(server, "/hc/activation", true, p -> {
            ACTIVATED.add(require(p, "puid"));
            return "";
        });
        route(server, "/hc/login", true, ChannelService::login);
        route(server, "/hc/order", true, ChannelService::order);
        route(server, "/hc/role", true, p -> {
            Map<String, String> role = new HashMap<>(p);
            ROLES.put(account(p), role);
            return "";
        });
        route(server, "/hc/log", true, p -> {
            EVENTS.put(require(p, "log_id"), new HashMap<>(p));
            return "";
        });
    }

    private static void route(HttpServer server, String path, boolean signed, Handler handler) {
        server.createContext(path, exchange -> answer(exchange, signed, handler));
    }

    private static void answer(HttpExchange exchange, boolean signed, Handler handler) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        try {
            Map<String, String> params = StubServer.params(exchange);
            if (!CLIENT_ID.equals(params.get("client-id"))) {
                throw new Refused("unknown client");
            }
            if (signed && !sign(params).equals(params.get("sign"))) {
                throw new Refused("bad sign");
            }
            Object result = handler.handle(params);
            body.put("code", 0);
            body.put("msg", "ok");
            body.put("result", result);
        } catch (Refused e) {
            body.put("code", 1);
            body.put("msg", e.getMessage());
        }
        StubServer.sendJson(exchange, GSON.toJson(body));
    }

    /**
     * As the SDK signs: the params but sign sorted by name, "k=v&" each, then the key; MD5 hex of
     * the text's bytes in the platform charset, as AuthCodeUtil.MD5 takes them.
     */
    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append(PRODUCT_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object init(Map<String, String> params) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("log_host", "http://127.0.0.1:" + StubServer.PORT + "/hc/log");
        info.put("hb_interbal", 60);
        info.put("buoy_enable", 0);
        info.put("buoy_fixed", 0);
        info.put("login_channels", new ArrayList<>());
        return info;
    }

    private static Object login(Map<String, String> params) {
        String ldUserId = require(params, "ld_uid");
        if (!ldSignedIn(ldUserId, require(params, "ld_token"))) {
            throw new Refused("LD sign-in not valid");
        }
        String accid = ACCOUNTS.computeIfAbsent(ldUserId, k -> "hc" + SEQUENCE.incrementAndGet());
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        SESSIONS.put(token.toString(), accid);
        return Map.of("accid", accid, "token", token.toString());
    }

    /** Asks the LD stand-in, in-process, whether the LD session token belongs to this LD user. */
    private static boolean ldSignedIn(String ldUserId, String ldToken) {
        String userName = LdService.SESSIONS.get(ldToken);
        LdService.Account account = userName == null ? null : LdService.ACCOUNTS.get(userName);
        return account != null && ldUserId.equals(account.userId);
    }

    private static Object order(Map<String, String> params) {
        String accid = account(params);
        String[] goods = GOODS.get(params.get("cp_goods_id"));
        if (goods == null) {
            throw new Refused("unknown goods");
        }
        int quantity;
        try {
            quantity = Integer.parseInt(require(params, "quantity"));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity < 1) {
            throw new Refused("bad quantity");
        }
        String orderId = "HC" + System.currentTimeMillis() + SEQUENCE.incrementAndGet();
        Map<String, String> order = new HashMap<>(params);
        order.put("accid", accid);
        order.put("price", new BigDecimal(goods[2]).multiply(BigDecimal.valueOf(quantity)).toPlainString());
        order.put("status", "unpaid");
        ORDERS.put(orderId, order);
        return Map.of("price", order.get("price"), "sdk_order_id", orderId, "product_name", goods[1],
                "skuid", goods[0], "currency", goods[3]);
    }

    private static String account(Map<String, String> params) {
        String accid = SESSIONS.get(require(params, "token"));
        if (accid == null) {
            throw new Refused("not signed in");
        }
        return accid;
    }

    private static String require(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refused("missing " + name);
        }
        return value;
    }

    /** For the game's login check: whether this channel account holds this session token. */
    public static boolean isSignedIn(String uid, String sessionToken) {
        return uid != null && sessionToken != null && uid.equals(SESSIONS.get(sessionToken));
    }

    /** The orders as created (status "unpaid"), by sdk order id. */
    public static Map<String, Map<String, String>> orders() {
        return ORDERS;
    }

    /** The last role data uploaded for an account, or null. */
    public static Map<String, String> role(String accid) {
        return ROLES.get(accid);
    }

    /** The event report's events taken so far, by log id. */
    public static Map<String, Map<String, String>> events() {
        return EVENTS;
    }

    public static void setReviewing(String packageVersion, boolean reviewing) {
        if (reviewing) {
            REVIEWING.add(packageVersion);
        } else {
            REVIEWING.remove(packageVersion);
        }
    }
}
