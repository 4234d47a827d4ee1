/*
 * Every result path looks up the game's SDKCallBack afresh through SDKManager and skips the call
 * when there is none. A sign-in saves the channel user in PreferenceUtil, and report reads that
 * user back. Successful login and order answers each add an event, while logoutSuccess saves a
 * null user. Order results go to the caller's SelectPayListener instead of SDKCallBack.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.business;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.selvidor.hcpolymerizationsdk.haochensdk.SDKCallBack;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKManager;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.PayResponse;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKParameter;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKPayParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.UserInfo;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.Api;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.ApiServer;
import com.selvidor.hcpolymerizationsdk.haochensdk.db.EvenDBHelper;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback.JsonCallback;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback.StringCallback;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.AuthCodeUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.GsonUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the LD results and the channel server's answers into the game's SDKCallBack calls, and
 * reports the sign-in and pay events to ApiServer.logUrl (each kept in EvenDBHelper until the
 * server has taken it).
 */
public class PolymerizationMangaer {
    private static final String TAG = "PolymerizationMangaer";
    /**
     * Built by the first report call that has an activity, from that activity's application
     * context, then reused.
     */
    private EvenDBHelper evenDBHelper;

    public interface SelectPayListener {
        void onSuccess(PayResponse payResponse);

        void onError(String msg);
    }

    /**
     * Read at each use rather than cached, so a parameter set later still gets calls; the result
     * is null when SDKManager holds no SDKParameter.
     */
    private SDKCallBack callBack() {
        SDKParameter parameter = SDKManager.getInstance().getSDKParameter();
        return parameter == null ? null : parameter.getSdkCallBack();
    }

    /**
     * Signs in to the channel server with the LD user id and token.
     */
    public void loginByPassword(final String ldUserId, String ldToken) {
        Api.login(ldUserId, ldToken, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo info) {
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                // report reads the user from PreferenceUtil and returns when it finds none, so the
                // user is saved first; the session id is also set before report so the login event
                // carries it.
                preferenceUtil.saveUserInfo(info);
                preferenceUtil.setLoginTime();
                // The session id is built from the client id manifest meta-data and the channel
                // account id.
                preferenceUtil.setAnalyze_session_id(preferenceUtil.getMateData("com.selvidor.sdk.client_id"), info.getAccid());
                report("login");
                SDKCallBack callBack = callBack();
                if (callBack != null) {
                    // The game gets the channel account id, the LD user id and the channel token,
                    // in that order.
                    callBack.loginSuccess(info.getAccid(), ldUserId, info.getToken());
                }
            }

            @Override
            public void onError(int code, String msg) {
                loginFailed(code, msg);
            }
        });
    }

    /**
     * Also the path for channel sign-in errors, with the server's code and message passed through.
     */
    public void loginFailed(int code, String msg) {
        SDKCallBack callBack = callBack();
        if (callBack != null) {
            callBack.loginFailed(code, msg);
        }
    }

    public void logoutSuccess() {
        // Saves null in place of the user before telling the game.
        PreferenceUtil.getInstance().saveUserInfo(null);
        SDKCallBack callBack = callBack();
        if (callBack != null) {
            callBack.logoutSuccess();
        }
    }

    public void orderData(SDKPayParam payParam, final SelectPayListener listener) {
        Api.order(payParam, new JsonCallback<PayResponse>() {
            @Override
            public void onResponse(PayResponse payResponse) {
                // The pay event is recorded when the order is created, before the listener gets
                // the PayResponse, not when payment finishes.
                report("pay");
                listener.onSuccess(payResponse);
            }

            @Override
            public void onError(int code, String msg) {
                // Only the message reaches the listener; the error code stops here.
                listener.onError(msg);
            }
        });
    }

    /**
     * Only sends the role data; the LD entry callback decides the outcome the game hears.
     */
    public void uploadData(String type, Object data) {
        Api.uploadRole(type, data, new StringCallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "role upload: " + code + " " + message);
            }
        });
    }

    public void gameAccountSuccess() {
        SDKCallBack callBack = callBack();
        if (callBack != null) {
            callBack.gameAccountSuccess();
        }
    }

    public void gameAccountError(int code, String msg) {
        SDKCallBack callBack = callBack();
        if (callBack != null) {
            callBack.gameAccountFailed(code, msg);
        }
    }

    /**
     * Stores the event, then sends every event still stored for the account; each row is deleted
     * once the server has taken it.
     */
    private void report(String event) {
        Activity activity = SDKManager.getInstance().getActivity();
        UserInfo user = PreferenceUtil.getInstance().getUserInfo();
        // With no activity or no saved user, the event is dropped rather than stored.
        if (activity == null || user == null) {
            return;
        }
        if (evenDBHelper == null) {
            evenDBHelper = new EvenDBHelper(activity.getApplicationContext());
        }
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // Account id, event name and nanoTime together keep two events of one kind from sharing an
        // id; getLogId derives the stored id from that text.
        String logId = preferenceUtil.getLogId(user.getAccid() + event + System.nanoTime());
        Map<String, Object> log = new HashMap<>();
        log.put("log_id", logId);
        log.put("event", event);
        log.put("acc_id", user.getAccid());
        log.put("duration", String.valueOf(preferenceUtil.getDuration()));
        log.put("session_id", preferenceUtil.getAnalyze_session_id());
        log.put("event_time", String.valueOf(AuthCodeUtil.getUnixTimestamp()));
        // The event is stored before any send, so it outlives a failed or skipped send.
        evenDBHelper.insertLog(evenDBHelper.getWritableDatabase(), logId, GsonUtil.bean2Json(log));
        // With no log URL the rows stay stored and go out with a later report once the URL is set.
        if (TextUtils.isEmpty(ApiServer.logUrl)) {
            return;
        }
        // Every stored row of this account is read: the one just added and any left from earlier
        // failed or skipped sends. Each is sent on its own.
        List<Map<String, Object>> stored = evenDBHelper.queryAll(evenDBHelper.getWritableDatabase(), user.getAccid());
        for (Map<String, Object> row : stored) {
            // Kept in a final local so each callback deletes its own row.
            final String id = String.valueOf(row.get("log_id"));
            Api.eventLog(row, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    // Only a server answer deletes a row; failed rows wait for the next report
                    // call.
                    evenDBHelper.deleteByLogId(evenDBHelper.getWritableDatabase(), id);
                }

                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "event " + id + " kept: " + message);
                }
            });
        }
    }
}
