/*
 * Builds the set of parameters shared by SDK requests: a map prefilled with the session token,
 * attribution id, client id from app metadata, OS and SDK details, language, time, app package and
 * version, and device identifiers. The no-argument constructor uses the activity held by
 * SDKManager as its context. Because it is a plain HashMap, callers can add entries or overwrite
 * any of these.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKHelper;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKManager;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.Constants;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.AuthCodeUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.PreferenceUtil;

import java.util.HashMap;

public class ParamMap extends HashMap<String, Object> {

    public ParamMap() {
        // Delegates to the Context constructor, so the package name and identifiers come from the
        // activity SDKManager holds at the time of the call.
        this(SDKManager.getInstance().getActivity());
    }

    public ParamMap(Context context) {
        super();
        String token = PreferenceUtil.getInstance().getToken();
        String afsUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        put("token", token);
        put("afid", afsUid);
        put("client-id", PreferenceUtil.getInstance().getMateData("com.selvidor.sdk.client_id"));
        put("os-ver", AuthCodeUtil.getSystemVersion());
        put("lang", AuthCodeUtil.getAppLang());
        // The timestamp is read once at construction, so a map that is reused later still carries
        // that time.
        put("time", AuthCodeUtil.getUnixTimestamp());
        put("os", Constants.OS);
        put("sdk-ver", "1.0");
        put("bundle", context.getPackageName());
        put("puid", PreferenceUtil.getInstance().getPuid());
        put("package-version", AuthCodeUtil.getAppVersionCode(context));
        put("android-id", AuthCodeUtil.getAndroidId(context));
        put("model", AuthCodeUtil.getPhoneModel());
        put("imei", AuthCodeUtil.getIMEI(context));
        put("oaid", SDKHelper.getOaid());
        put("brand", android.os.Build.BRAND);
    }

}
