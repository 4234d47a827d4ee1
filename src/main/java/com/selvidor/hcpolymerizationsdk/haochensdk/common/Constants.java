/*
 * Reads the SDK's settings from the app manifest's application meta-data. setGameKey fills
 * PRODUCT_KEY and, when a server is given, ApiServer.HOST, and getDebug reads the debug flag.
 * Every lookup goes through metaData, which turns a missing key into an empty string.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * SDK settings; the keys and addresses come from the manifest meta-data (com.selvidor.sdk.*).
 */
public class Constants {
    public static final String OS = "android";
    /**
     * The signing secret (meta-data com.selvidor.sdk.product_key), set by setGameKey.
     */
    public static String PRODUCT_KEY = "";
    public static final String FILPATH = Environment.getExternalStorageDirectory().getPath() + "/Selvidor/";
    public static final String FILENAME_PUID = "puid.txt";

    /**
     * Only a value whose text is "true", in any case, gives true; a missing key gives "" and so
     * false.
     */
    public static boolean getDebug(Context context) {
        return Boolean.parseBoolean(metaData(context, "com.selvidor.sdk.debug"));
    }

    public static void setGameKey(Context context) {
        PRODUCT_KEY = metaData(context, "com.selvidor.sdk.product_key");
        String server = metaData(context, "com.selvidor.sdk.server");
        // An absent server key leaves HOST as it was, while PRODUCT_KEY is overwritten with ""
        // when its own key is absent.
        if (!server.isEmpty()) {
            ApiServer.HOST = server;
        }
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without any meta-data gives a null bundle; both that and a missing key
            // yield "".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
