/*
 * Bridges the game's SdkAction calls to the static SDKHelper API. The constructor fixes the
 * factory's language and channel. initAndLogin registers one callback that chains init success
 * into login, and turns login success into sdkFactory.startGame with the user's uid and session
 * token. Payment and event-report methods parse JSON strings from the game into SDK parameter
 * beans. Failures the SDK reports appear as a simple alert dialog.
 */
package com.qualevel.game.sdk.zd;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvidor.hcpolymerizationsdk.haochensdk.NewSDKCallBack;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKHelper;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKGameAccountParam;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKLoginUser;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKPayParam;
import com.qualevel.game.MainActivity;
import com.qualevel.game.R;
import com.qualevel.game.sdk.SdkAction;
import com.qualevel.game.sdk.SdkAdCallback;
import com.qualevel.game.sdk.SdkFactory;
import com.qualevel.game.sdk.SdkParams;
import com.qualevel.game.sdk.SdkSelfCallback;

import java.util.HashMap;

public class SdkZD extends SdkAction {

    private final SdkFactory sdkFactory;
    private final Activity mActivity;
    private static final String TAG = "SdkZD";
    /**
     * Both set only by setProductIdSetting and null until it runs.
     */
    private JSONObject productIdMap;
    private String productPrefix;
    /**
     * Holds the uid from the latest loginSuccess callback; null before the first login.
     */
    private String game_account_id;


    public SdkZD(SdkFactory sdkFactory, Activity activity, Bundle savedInstanceState) {
        this.sdkFactory = sdkFactory;
        this.mActivity = activity;
        // Uses the game language from the SdkParams singleton when both the instance and its
        // language are non-null, otherwise falls back to "en".
        if (SdkParams.Companion.getInstance() != null &&
                SdkParams.Companion.getInstance().getGameLanguage() != null) {
            sdkFactory.setLanguage(SdkParams.Companion.getInstance().getGameLanguage());
        } else {
            sdkFactory.setLanguage("en");
        }
        sdkFactory.setSdkChannel("ppgame");
    }

    /**
     * 初始化和登录
     */
    @Override
    public void initAndLogin() {
        // One callback handles init, login, logout, payment and account events; init success
        // triggers login, so this single call drives the whole startup.
        SDKHelper.init(mActivity, new NewSDKCallBack() {
            @Override
            public void initFailed(int code, String msg) {
                // Init failure shows the SDK's message; close is false, so confirming only
                // dismisses the dialog and the game stays open.
                systemAlert(msg, false);
            }

            @Override
            public void initSuccess() {
                login();
            }

            @Override
            public void logoutSuccess() {
                // Only a MainActivity host is restarted; with any other activity a logout success
                // does nothing.
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).restartGame();
                }
            }

            @Override
            public void logoutFailed(int code, String msg) {

            }

            @Override
            public void exit() {

            }

            @Override
            public void loginSuccess(SDKLoginUser sdkLoginUser) {
                HashMap<String, String> userInfoMap = new HashMap<>();
                // The uid is kept in game_account_id and also sent under "uid", with the token
                // under "sessionToken", in the map handed to startGame.
                game_account_id = sdkLoginUser.getUid();
                userInfoMap.put("uid", sdkLoginUser.getUid());
                userInfoMap.put("sessionToken", sdkLoginUser.getToken());
                sdkFactory.startGame(userInfoMap);
            }

            @Override
            public void loginFailed(int code, String msg) {
                systemAlert("login fail: " + msg, false);
            }

            @Override
            public void payFailed(int code, String msg) {
                systemAlert("pay fail: " + msg, false);
            }

            @Override
            public void paySuccess(String orderId) {

            }

            @Override
            public void gameAccountSuccess() {

            }

            @Override
            public void gameAccountFailed(int code, String msg) {

            }
        });
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        SDKHelper.login();
    }

    @Override
    public void setProductIdSetting(String productIdPrefix, JSONObject productIdMap) {
        this.productIdMap = productIdMap;
        this.productPrefix = productIdPrefix;
    }

    /**
     * 支付
     */
    @Override
    public void pei(String payInfo) {
        Log.d(TAG, "payData: " + payInfo);
        try {
            // Expects JSON with itemId, cpOrderId, userId and a characterInfo object holding
            // characterName, serverId and serverName.
            JSONObject payInfoObject = JSON.parseObject(payInfo);
            SDKPayParam params = new SDKPayParam();
            params.setCp_goods_id(payInfoObject.getString("itemId"));
            String cpOrderId = payInfoObject.getString("cpOrderId");
            params.setCp_order_id(cpOrderId);
            params.setQuantity("1");
            JSONObject characterInfo = payInfoObject.getJSONObject("characterInfo");
            String userId = payInfoObject.getString("userId");
            params.setRole_id(userId);
            // A missing characterInfo object makes this line throw, so the exception is logged and
            // SDKHelper.pay is never reached.
            params.setRole_name(characterInfo.getString("characterName"));
            params.setServer_id(characterInfo.getString("serverId"));
            params.setServer_name(characterInfo.getString("serverName"));
            // Extra joins platform, package name, order id and user id with pipes; for order O123
            // and user 42 it reads Android|<package name>|O123|42.
            String extra = "Android|" + mActivity.getApplication().getPackageName() + "|" + cpOrderId + "|" + userId;
            params.setExtra(extra);
            SDKHelper.pay(params);
        } catch (Exception e) {
            // Any parse or field error only prints the stack trace; the game receives no failure
            // callback from this method.
            e.printStackTrace();
        }
    }

    /**
     * 上报到SDK
     *
     * @param info 上报的角色信息
     */
    @Override
    public void report2Sdk(String info) {
        Log.d(TAG, "report2Sdk: " + info);
        try {
            JSONObject infoObject = JSON.parseObject(info);
            // getIntValue reads a missing dataType as 0, which matches no case, so nothing is
            // reported.
            int type = infoObject.getIntValue("dataType");
            SDKGameAccountParam params = new SDKGameAccountParam();
            params.setServerId(infoObject.getString("serverID"));
            params.setServerName(infoObject.getString("serverName"));
            params.setRoleId(infoObject.getString("roleID"));
            params.setRoleName(infoObject.getString("roleName"));
            params.setRoleLevel(String.valueOf(infoObject.getIntValue("roleLevel")));
            // Each supported dataType maps to one event name passed to SDKHelper.gameAccount;
            // unlisted types are ignored.
            switch (type) {
                case 3:
                    //进入区服
                    SDKHelper.gameAccount("start_gamescreen_succ ", params);
                    break;
                case 4:
                    //提交角色信息
                    SDKHelper.gameAccount("roleLevel ", params);
                    break;
                case 7:
                    //新手任务
                    SDKHelper.gameAccount("newTutorialCom ", params);
                    break;
                case 12:
                    //主线关卡
                    SDKHelper.gameAccount("mainStageLevel", params);
                    break;
                case 1:
                    //开始游戏，之后继续上报选择角色
                    SDKHelper.gameAccount("start_game_succ ", params);
                case 2:
                    //选择角色
                    SDKHelper.gameAccount("choose_profession_succ ", params);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setExtra(JSONObject userInfo) {

    }

    /**
     * 关闭SDK的时候会调用到，用于处理SDK关闭时SDK的处理方式，如果SDK支持，需要返回True，否则，返回false
     */
    @Override
    public boolean showQuitView() {
        return true;
    }

    @Override
    public void showAd(SdkAdCallback adCallback) {

    }

    @Override
    public void switchAccount() {

    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        // Logs out through the SDK and then immediately starts a new login; a successful login
        // again reaches startGame through the callback from initAndLogin.
        SDKHelper.quickLogout();
        login();
    }

    @Override
    public void contact() {

    }

    /**
     * 唤起个人中心，如果sdk不支持，则可以不管实现
     */
    @Override
    public void userCenter() {
    }

    @Override
    public void giveLike(String packageName) {

    }

    /**
     * Dialogs must be built on the UI thread, so the work is posted there. With close true,
     * confirming ends the process via System.exit(0); every caller shown passes false.
     */
    private void systemAlert(final String desc, final boolean close) {
        mActivity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("Alert");
            builder.setMessage(desc);
            builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                if (close) {
                    System.exit(0);
                } else {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        });
    }

    @Override
    public void getAudi(SdkSelfCallback callback) {
        // Does nothing when there is no activity; otherwise queries SDKHelper.getAudi with the
        // client_id resource, package name and version name, and passes the returned mode to the
        // callback if one was given.
        if (mActivity != null) {
            SDKHelper.getAudi(mActivity.getString(R.string.client_id), mActivity.getPackageName(), getPackageVersionCode(), mode -> {
                if (callback != null) {
                    callback.getMode(mode);
                }
            });
        }
    }

    /**
     * Despite its name, returns the package versionName, or an empty string if the package info
     * lookup throws.
     */
    private String getPackageVersionCode() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "getPackageVersionCode error: " + e.getMessage());
            return "";
        }
    }
}
