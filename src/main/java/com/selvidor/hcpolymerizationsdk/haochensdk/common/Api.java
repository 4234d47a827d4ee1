/*
 * Channel-server requests. Most methods fill a ParamMap with their own fields and hand it to send,
 * which adds the sign and issues a GET through OkHttpUtils. init, activationReport, login, order
 * and uploadRole target ApiServer.HOST plus a path, eventLog targets ApiServer.logUrl, and isAudi
 * builds its own request.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.common;

import android.app.Activity;
import android.util.Log;

import com.selvidor.hcpolymerizationsdk.haochensdk.bean.AudiInfo;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.PayResponse;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKInitInfo;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKPayParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.UserInfo;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.OkHttpUtils;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.ParamMap;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback.Callback;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback.JsonCallback;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback.StringCallback;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.AuthCodeUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel server's calls. Each sends the common fields (ParamMap) and its own, signed with
 * AuthCodeUtil.getSign; the answers reach the callbacks on the main thread.
 */
public class Api {

    public static void init(JsonCallback<SDKInitInfo> callback) {
        // Only the common fields go out.
        send(ApiServer.HOST + ApiServer.INIT, new ParamMap(), callback);
    }

    public static void activationReport(Activity activity) {
        // Here the ParamMap is built from the activity; the answer is ignored and a failure is
        // only logged.
        send(ApiServer.HOST + ApiServer.ACTIVATION, new ParamMap(activity), new StringCallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onError(int code, String message) {
                Log.e("Api", "activation: " + code + " " + message);
            }
        });
    }

    /**
     * Unsigned and without ParamMap: it may run before init, when neither the key nor an activity
     * is there.
     */
    public static void isAudi(String client_id, String bundle, String package_version, JsonCallback<AudiInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        // These keys are hyphenated, unlike the underscore names of the signed calls.
        params.put("client-id", client_id);
        params.put("bundle", bundle);
        params.put("package-version", package_version);
        OkHttpUtils.get().params(params).url(ApiServer.HOST + ApiServer.AUDI).build().execute(callback);
    }

    /**
     * Signs in with the LD account's user id and token.
     */
    public static void login(String ldUserId, String ldToken, JsonCallback<UserInfo> callback) {
        ParamMap params = new ParamMap();
        params.put("ld_uid", ldUserId);
        params.put("ld_token", ldToken);
        send(ApiServer.HOST + ApiServer.LOGIN, params, callback);
    }

    public static void order(SDKPayParam payParam, JsonCallback<PayResponse> callback) {
        // The nine order fields are copied from SDKPayParam, each under its own field name.
        ParamMap params = new ParamMap();
        params.put("cp_goods_id", payParam.getCp_goods_id());
        params.put("cp_order_id", payParam.getCp_order_id());
        params.put("quantity", payParam.getQuantity());
        params.put("role_id", payParam.getRole_id());
        params.put("role_name", payParam.getRole_name());
        params.put("server_id", payParam.getServer_id());
        params.put("server_name", payParam.getServer_name());
        params.put("extra", payParam.getExtra());
        params.put("notify_url", payParam.getNotify_url());
        send(ApiServer.HOST + ApiServer.ORDER, params, callback);
    }

    public static void uploadRole(String type, Object data, StringCallback callback) {
        ParamMap params = new ParamMap();
        params.put("type", type);
        // data becomes JSON text, so any bean goes out as one string parameter.
        params.put("data", GsonUtil.bean2Json(data));
        send(ApiServer.HOST + ApiServer.ROLE, params, callback);
    }

    /**
     * One event of the event report, to ApiServer.logUrl.
     */
    public static void eventLog(Map<String, Object> event, StringCallback callback) {
        ParamMap params = new ParamMap();
        // The stored row's keys, log_id included, become parameters beside the common fields; a
        // row key equal to a common one replaces it.
        params.putAll(event);
        send(ApiServer.logUrl, params, callback);
    }

    private static void send(String url, Map<String, Object> params, Callback callback) {
        // The sign covers the map as it stands, so it is added last; anything put into params
        // afterwards would not be covered.
        params.put("sign", AuthCodeUtil.getSign(params));
        // Every call through send goes out as a GET request built by OkHttpUtils, with the sign
        // among its parameters.
        OkHttpUtils.get().params(params).url(url).build().execute(callback);
    }
}
