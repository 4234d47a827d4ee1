/*
 * Stand-in for AppsFlyer's AppsFlyerLib (ad-attribution SDK; the real one reports installs to
 * AppsFlyer's servers). A plain stand-in: it takes the key and customer id, reports nothing, and
 * gives each install a random AppsFlyer id kept in its own preferences.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void setCustomerUserId(String id) {
    }

    public void start(Context context) {
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Long.toHexString(UUID.randomUUID().getMostSignificantBits());
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
