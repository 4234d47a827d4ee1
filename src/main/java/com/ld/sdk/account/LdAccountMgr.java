/*
 * Talks to the account and pay service and holds the signed-in state for the whole SDK. init must
 * run first: it keeps the application context and reads the service address, and until that
 * address is set, request answers null at once. Each service call goes through request, which
 * builds the form, adds the session id, sends it with OkHttp and parses the answer on the network
 * thread; deliver then hands the result to the main thread. The helpers code, ok and msg turn a
 * missing answer into CODE_NO_ANSWER and a readable text. Sign-in creates a new Session and saves
 * it through UserDataBase and the user through AccountFileSystem, and logOutLogin clears the
 * session and the cached balance.
 */
package com.ld.sdk.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.result.ConfigBean;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.OrderRecordBean;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.api.result.PayOrderBean;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.entry.info.PayInfo;
import com.ld.sdk.account.entry.info.PayUrlBean;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.CouponListCallback;
import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.listener.PayConfCallback;
import com.ld.sdk.account.listener.PayUrlCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UserInfoCallback;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the LD account and pay service. Every call is a form POST to the service address in
 * the manifest meta-data "ld_sdk_server_url"; the answer is {code, msg, data} with code 1000 for
 * success. Answers reach the callbacks on the main thread; a call that gets no answer (or is made
 * before init) takes the caller's failure path (null, fail(msg) or code -1123).
 */
public class LdAccountMgr {
    /**
     * Meta-data key read in init; if it is absent, every request fails without contacting the
     * network.
     */
    public static final String META_SERVER_URL = "ld_sdk_server_url";
    /**
     * Only this code counts as success in ok; byCodeGetDesc maps each of the codes below to a text
     * resource.
     */
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NOT_LOGIN = 1002;
    public static final int CODE_WRONG_PASSWORD = 1003;
    public static final int CODE_USER_EXISTS = 1004;
    public static final int CODE_NOT_FOUND = 1005;
    /** No answer from the service. */
    public static final int CODE_NO_ANSWER = -1123;

    private static LdAccountMgr instance;
    /**
     * A single client serves every request.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private Context context;
    private String baseUrl;
    /**
     * Starts as an empty bean, so getSdkConfig never returns null even before init or after a
     * failed init.
     */
    private ConfigBean config = new ConfigBean();
    /**
     * Null when signed out; while set, request sends its sessionId with every call.
     */
    private Session session;
    /**
     * Cached coin balance; null means unknown, and logOutLogin clears it.
     */
    private Integer wallet;

    public static synchronized LdAccountMgr getInstance() {
        if (instance == null) {
            instance = new LdAccountMgr();
        }
        return instance;
    }

    /** Reads the service address and fetches the SDK configuration (getSdkConfig). */
    public void init(Context ctx, final InitCallBack callBack) {
        // The application context is kept so the manager holds no reference to the activity.
        context = ctx.getApplicationContext();
        Bundle metaData = CommonUtil.getMetaData(context);
        // Missing meta-data or a missing key leaves baseUrl null, so even this config request
        // fails and callBack.onError gets the text for -1123.
        baseUrl = metaData == null ? null : metaData.getString(META_SERVER_URL);
        request("ld/config", json -> {
            if (ok(json)) {
                config = gson.fromJson(json.get("data"), ConfigBean.class);
                callBack.onSuccess();
            } else {
                callBack.onError(msg(json));
            }
        });
    }

    public Context getContext() {
        return context;
    }

    /** Never null; empty until init has succeeded. */
    public ConfigBean getSdkConfig() {
        return config;
    }

    /** The signed-in user's session, or null. */
    public Session getCurSession() {
        return session;
    }

    public String getUserId() {
        return session == null ? null : session.ldUserId;
    }

    // ---- sign-in ----

    public void login(String userName, String password, LoginCallback callback) {
        // Goes through the same signIn path as autoLogin; only the path and the parameters differ.
        signIn("ld/login", callback, "userName", userName, "password", password);
    }

    /** Signs in again with the session saved for userName (null: the account used last). */
    public void autoLogin(String userName, LoginCallback callback) {
        // Before init, context is null, so saved stays null and the token is omitted; the request
        // then fails anyway because baseUrl is also null.
        Session saved = null;
        if (context != null) {
            if (userName == null) {
                List<PublicUserInfo> users = AccountFileSystem.getInstance().getUsers(context);
                // With userName null, the first saved user is used; with no saved users nothing is
                // looked up.
                userName = users.isEmpty() ? null : users.get(0).username;
            }
            saved = userName == null ? null : UserDataBase.getInstance(context).getSessionByUserName(userName);
        }
        // With no saved session the token is null, so request leaves it out of the form and the
        // service's answer decides the outcome.
        signIn("ld/session", callback, "token", saved == null ? null : saved.sessionId);
    }

    private void signIn(String path, final LoginCallback callback, String... params) {
        request(path, json -> {
            // info is null both for a non-1000 code and for an answer without data, and either
            // case takes the fail path.
            LoginResultInfo info = ok(json) ? gson.fromJson(json.get("data"), LoginResultInfo.class) : null;
            if (info == null) {
                callback.fail(msg(json));
                return;
            }
            // A brand-new Session replaces the previous one, so no field of an earlier account
            // carries over.
            session = new Session();
            session.isLogin = true;
            session.autoLogin = Session.AUTO_LOGIN;
            session.lastLoginTime = System.currentTimeMillis();
            // apply fills in and saves the session, then the user is saved, and only after that
            // does the caller hear of success.
            apply(info);
            PublicUserInfo user = new PublicUserInfo();
            user.userid = info.userId;
            user.ldUserId = info.userId;
            user.username = info.userName;
            user.email = info.email;
            user.portrait_url = info.avatarUrl;
            AccountFileSystem.getInstance().saveUser(context, user);
            // The caller receives the answer's sessionId as its token, even when the answer
            // carries none.
            callback.success(info.userId, info.sessionId, info.userName);
        }, params);
    }

    private void apply(LoginResultInfo info) {
        session.ldUserId = info.userId;
        session.userName = info.userName;
        // An answer without a sessionId, such as one from userInfo, keeps the current id, so later
        // requests still carry it.
        if (info.sessionId != null) {
            session.sessionId = info.sessionId;
        }
        session.email = info.email;
        session.isBindEmail = info.isBindEmail;
        session.googleAccount = info.googleAccount;
        session.nickName = info.nickName;
        session.mobile = info.mobile;
        session.createTime = info.createTime;
        session.avatarUrl = info.avatarUrl;
        session.isShowNotice = info.isShowNotice;
        session.notice = info.notice;
        // Every apply writes the session to the database, including each getUserInfo refresh.
        UserDataBase.getInstance(context).saveSession(session);
    }

    /** Ends the session; notifyGame tells the game's LoginListener (UserAccountMgr.onLogout). */
    public void logOutLogin(boolean notifyGame) {
        // request builds its form synchronously, so the logout call still carries the session id
        // even though session is cleared on the next line; its answer is ignored.
        if (session != null) {
            request("ld/logout", null);
        }
        session = null;
        wallet = null;
        if (notifyGame) {
            UserAccountMgr.getInstance().onLogout();
        }
    }

    public void getUserInfo(final UserInfoCallback callback) {
        request("ld/userInfo", json -> {
            LoginResultInfo info = ok(json) ? gson.fromJson(json.get("data"), LoginResultInfo.class) : null;
            // An answer arriving after sign-out is still passed to the caller but is not stored.
            if (info != null && session != null) {
                apply(info);
            }
            callback.callback(info);
        });
    }

    // ---- account ----

    /** The LD-coin balance; refresh false answers the last known balance when there is one. */
    public void getUserWallet(boolean refresh, final RequestCallback<Integer> callback) {
        if (!refresh && wallet != null) {
            // Even a cached balance is posted through deliver, so callback always runs later, on
            // the main thread.
            deliver(callback, wallet);
            return;
        }
        request("ld/wallet", json -> {
            if (ok(json)) {
                wallet = json.get("data").getAsInt();
            }
            // On failure the caller gets null, and the last cached balance is kept.
            callback.callback(ok(json) ? wallet : null);
        });
    }

    public void bindGoogle(String authCode, final String googleAccount, final RequestListener listener) {
        request("ld/bindGoogle", json -> {
            // The Google account is stored locally only when the bind succeeded and a user is
            // still signed in.
            if (ok(json) && session != null) {
                session.googleAccount = googleAccount;
                UserDataBase.getInstance(context).saveSession(session);
            }
            listener.callback(code(json), msg(json));
        }, "authCode", authCode, "googleAccount", googleAccount);
    }

    public void bindEmail(final String email, final RequestListener listener) {
        request("ld/bindEmail", json -> {
            if (ok(json) && session != null) {
                session.email = email;
                session.isBindEmail = true;
                UserDataBase.getInstance(context).saveSession(session);
            }
            listener.callback(code(json), msg(json));
        }, "email", email);
    }

    public void changePassword(String oldPassword, String newPassword, final RequestListener listener) {
        request("ld/changePassword", json -> listener.callback(code(json), msg(json)),
                "oldPassword", oldPassword, "newPassword", newPassword);
    }

    /** The signed-in account's coin and game orders, newest first; null on failure. */
    public void getOrderList(final RequestCallback<List<OrderRecordBean>> callback) {
        // A failed or missing answer gives null rather than an empty list.
        request("ld/orders", json -> callback.callback(ok(json)
                ? gson.<List<OrderRecordBean>>fromJson(json.get("data"), new TypeToken<List<OrderRecordBean>>() { }.getType())
                : null));
    }

    public void getCouponList(final CouponListCallback callback) {
        request("ld/coupons", json -> callback.callback(ok(json)
                ? gson.<List<CouponBean>>fromJson(json.get("data"), new TypeToken<List<CouponBean>>() { }.getType())
                : null));
    }

    /** Reports the role the player entered the game with. */
    public void enterGame(GameRoleInfo role, final EntryCallback callback) {
        request("ld/role", json -> callback.callback(ok(json), msg(json)),
                "serverId", role.serverId, "serverName", role.serverName, "roleId", role.roleId,
                "roleName", role.roleName, "roleType", role.roleType);
    }

    // ---- coin recharge ----

    /** The areas with their coin packs and pay channels; null on failure. */
    public void getPayConfList(final PayConfCallback callback) {
        // Unlike the list calls, this parses the whole answer as PayConfBean and takes its data
        // field.
        request("ld/payConf", json -> callback.callback(ok(json) ? gson.fromJson(json, PayConfBean.class).data : null));
    }

    public void createOrder(PayInfo info, final PayUrlCallback callback) {
        request("ld/order/create", json -> {
            if (ok(json)) {
                callback.success(gson.fromJson(json.get("data"), PayUrlBean.class));
            } else {
                callback.fail(msg(json));
            }
        }, "payChannelConfId", "" + info.payChannelConfId, "payCurrency", info.payCurrency,
                "productName", info.productName, "productId", "" + info.productId, "regionCode", info.regionCode);
    }

    /** The order's status (coin or game order); null when there was no answer. */
    public void queryOrder(String orderId, final RequestCallback<OrderStatusBean> callback) {
        // The whole answer is parsed, so callback also sees failure codes; null only means no
        // answer.
        request("ld/order/query", json -> callback.callback(json == null ? null : gson.fromJson(json, OrderStatusBean.class)),
                "orderId", orderId);
    }

    // ---- game pay ----

    /** Creates the order for a game purchase; the answer lists the areas and channels to pay it by. */
    public void createGameOrder(LdGamePayInfo info, final RequestCallback<CreateOrderBean> callback) {
        // As with queryOrder, a non-success answer is still parsed, so the caller checks its code.
        request("ld/gameOrder/create", json -> callback.callback(json == null ? null : gson.fromJson(json, CreateOrderBean.class)),
                "cpUserId", info.cpUserId, "cpOrderId", info.cpOrderId, "tradeName", info.tradeName,
                "productId", info.productId, "currencyType", info.currencyType,
                "commodityPrice", CommonUtil.formatPrice(info.commodityPrice), "commodityUrl", info.commodityUrl);
    }

    /** Pays a created game order through the chosen channel; the answer holds the pay url. */
    public void payGameOrder(String orderId, PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean channel,
                             final RequestCallback<PayOrderBean> callback) {
        // channel.id is the pay channel configuration id sent as payChannelConfId.
        request("ld/gameOrder/pay", json -> callback.callback(json == null ? null : gson.fromJson(json, PayOrderBean.class)),
                "orderId", orderId, "payChannelConfId", "" + channel.id);
    }

    /** The text for a service answer code. */
    public String byCodeGetDesc(int code) {
        String name;
        switch (code) {
            case CODE_SUCCESS:
                name = "ld_code_success_text";
                break;
            case CODE_NOT_LOGIN:
                name = "ld_code_not_login_text";
                break;
            case CODE_WRONG_PASSWORD:
                name = "ld_code_wrong_password_text";
                break;
            case CODE_USER_EXISTS:
                name = "ld_code_user_exists_text";
                break;
            case CODE_NOT_FOUND:
                name = "ld_code_not_found_text";
                break;
            case CODE_NO_ANSWER:
                name = "ld_code_no_answer_text";
                break;
            default:
                name = "ld_code_unknown_text";
        }
        // Before init there is no context, so code 1003 gives "(1003)"; otherwise the resource
        // text is used as a format string with the code.
        return context == null ? "(" + code + ")" : String.format(ResourceUtil.getString(context, name), code);
    }

    // ---- transport ----

    /**
     * Posts params (name, value, ...) and the session to path; callback (may be null) gets the
     * answer, or null when there is none.
     */
    public void request(String path, final RequestCallback<JsonObject> callback, String... params) {
        // No service address means a null answer, still posted to the main thread.
        if (baseUrl == null) {
            deliver(callback, null);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        // params come in name, value pairs; a trailing name without a value is dropped, and a null
        // value leaves its field out, so ("token", null) sends no token at all.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(params[i], params[i + 1]);
            }
        }
        if (session != null) {
            // The session id follows the call's own fields in the form.
            form.add("sessionId", session.sessionId);
        }
        Request request = new Request.Builder().url(baseUrl + "/" + path).post(form.build()).build();
        // enqueue returns at once; the two methods below run on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure delivers null, which code reads as CODE_NO_ANSWER.
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject json = null;
                try {
                    // A non-2xx status or a body that is not a JSON object both give null.
                    if (response.isSuccessful()) {
                        JsonElement element = JsonParser.parseString(response.body().string());
                        json = element.isJsonObject() ? element.getAsJsonObject() : null;
                    }
                } catch (IOException | RuntimeException e) {
                    json = null;
                } finally {
                    // Closing the response frees its connection on every path.
                    response.close();
                }
                deliver(callback, json);
            }
        });
    }

    private static <T> void deliver(final RequestCallback<T> callback, final T value) {
        if (callback != null) {
            // Callbacks run on the main thread, so they may update views; a null callback is
            // simply skipped.
            new Handler(Looper.getMainLooper()).post(() -> callback.callback(value));
        }
    }

    private static int code(JsonObject json) {
        // A null answer, or one without a code, counts as CODE_NO_ANSWER, that is -1123.
        return json != null && json.has("code") ? json.get("code").getAsInt() : CODE_NO_ANSWER;
    }

    private static boolean ok(JsonObject json) {
        return code(json) == CODE_SUCCESS;
    }

    private String msg(JsonObject json) {
        // The service's own msg is used when present; otherwise the text comes from the code, for
        // example the no-answer text when json is null.
        return json != null && json.has("msg") ? json.get("msg").getAsString() : byCodeGetDesc(code(json));
    }
}
