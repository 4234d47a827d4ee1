/*
 * Stores SDK state in a private SharedPreferences file: init data and user info as JSON through
 * GsonUtil, plus token, uid and a device puid. The puid is also copied to a text file. One
 * instance is cached in a static field. It is built from the first context given, or from
 * SDKManager's activity, and the no-argument getInstance returns null until one exists. The login
 * timestamp and analytics session id live only in static memory. JSON reads return null when
 * parsing throws.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.selvidor.hcpolymerizationsdk.haochensdk.SDKManager;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.SDKInitInfo;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.UserInfo;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.ApiServer;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.Constants;

public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "PREFERENCE_HAOCHENHUDONG";
    // 账号
    private static final String ACCOUNT = "ACCOUNT";
    private static final String TOKEN = "TOKEN";
    private static final String UID = "UID";
    private static final String PUID = "PUID";
    /**
     * Set by setLoginTime and read by getDuration. It stays 0 until setLoginTime runs.
     */
    public static long TIME;
    public static String analyze_session_id;
    private static final String INIT = "INIT";//初始化接口获取的数据
    private SharedPreferences sp;
    private static PreferenceUtil preferenceUtil;


    /**
     * Public, so callers can build extra instances over the same preference file that bypass the
     * cached one.
     */
    public PreferenceUtil(Context context) {
        sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * SP 工具类 单例模式
     */
    public static PreferenceUtil getInstance() {
        if (preferenceUtil != null) {
            return preferenceUtil;
        } else {
            // With no cached instance and no activity from SDKManager, this returns null and
            // callers must check.
            Activity act = SDKManager.getInstance().getActivity();
            if (act != null) {
                preferenceUtil = new PreferenceUtil(act);
            }
        }
        return preferenceUtil;
    }

    /**
     * The context is used only when no instance is cached yet. Later contexts are ignored.
     */
    public static PreferenceUtil getInstance(Context context) {
        if (preferenceUtil == null) {
            preferenceUtil = new PreferenceUtil(context);
        }
        return preferenceUtil;
    }

    public void saveSDKInitInfo(SDKInitInfo info) {
        // Besides persisting the data, this sets the global log host that ApiServer uses right
        // away.
        ApiServer.logUrl = info.getLog_host();
        saveJson(INIT, info);
    }

    public SDKInitInfo getSDKInitInfo() {
        try {
            // Any exception while parsing the stored text, including when nothing was saved,
            // results in null.
            return GsonUtil.json2Bean(getString(INIT, ""), SDKInitInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getToken() {
        return getString(TOKEN, "");
    }


    public UserInfo getUserInfo() {
        try {
            return GsonUtil.json2Bean(getString(ACCOUNT, ""), UserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void saveUserInfo(UserInfo info) {
        saveJson(ACCOUNT, info);
        // Passing null clears the stored account JSON, token and uid to empty strings.
        saveString(TOKEN, info == null ? "" : info.getToken());
        saveString(UID, info == null ? "" : info.getAccid());
    }


    public String getString(String key, String defValue) {
        // Returns the caller's default when no preferences object is held.
        return sp != null ? sp.getString(key, defValue) : defValue;
    }

    public void saveString(String key, String value) {
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    private void saveJson(String key, Object value) {
        // A null object is stored as an empty string, which getSDKInitInfo and getUserInfo then
        // read back.
        saveString(key, value == null ? "" : GsonUtil.bean2Json(value));
    }

    /**
     * Reads a value from the application's manifest meta-data using SDKManager's activity as the
     * context. A missing key, no activity, or any lookup failure all give an empty string.
     */
    public String getMateData(String key) {
        Context context = SDKManager.getInstance().getActivity();
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        Object value = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            //从Bundle中获取指定值
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(key);
            }
        } catch (Exception ignored) {
        }
        // Non-string meta values such as numbers come back as their toString text.
        return (value == null ? new String() : value).toString();
    }

    public void savePuid(Context ctx){
        //android_id
        String android_id = AuthCodeUtil.getAndroidId(ctx);//获取android_id
        // Uses a random UUID when the Android ID is empty.
        if (android_id.isEmpty())//android_id 为空时 获取uuid
            android_id = AuthCodeUtil.getUUID();//获取uuid

        // The MD5 of the chosen ID is stored, not the raw ID.
        String puid = AuthCodeUtil.MD5(android_id);// md5
        saveString(PUID,puid);
        // Also written to a file so getPuid can recover it when the preference value is empty.
        FileUtil.writeTextFile(puid, Constants.FILENAME_PUID);
    }

    public String getPuid(){
        String puid=getString(PUID,"");
        if(TextUtils.isEmpty(puid)){
            // The file text is trimmed to drop surrounding whitespace or newlines.
            puid= FileUtil.readTextFile(Constants.FILENAME_PUID).trim();
        }
        return puid;
    }

    /*设置登录时间戳*/
    public void setLoginTime() {
        TIME = AuthCodeUtil.getUnixTimestamp();
    }

    public void setAnalyze_session_id(String app_key, String user_id) {
        // Hashes the app key, user id and current timestamp together, so each call produces a new
        // session id.
        analyze_session_id = AuthCodeUtil.MD5(app_key + user_id + AuthCodeUtil.getUnixTimestamp());
    }

    public String getAnalyze_session_id() {
        return analyze_session_id;
    }

    public long getDuration() {
        // Elapsed time in getUnixTimestamp's units since setLoginTime. If setLoginTime never ran,
        // TIME is 0 and the full current timestamp is returned.
        return AuthCodeUtil.getUnixTimestamp() - TIME;
    }

    public String getLogId(String user_id) {
        // Built from the puid, user id and current timestamp, so ids differ between calls.
        return AuthCodeUtil.MD5(getPuid()+user_id + AuthCodeUtil.getUnixTimestamp());
    }

}
