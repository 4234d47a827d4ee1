/*
 * Application subclass that installs MultiDex at process start, hands itself to
 * SDKHelper.appOnCreate, and then starts AppsFlyer tracking. AppsFlyer is initialised with a key
 * read from manifest meta-data and with a listener that only logs conversion and attribution
 * results. Application-level configuration changes are forwarded to SDKHelper.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.AuthCodeUtil;

import java.util.Map;

public class HCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // MultiDex is installed before SDKHelper and AppsFlyer setup run, so classes they load
        // from secondary dex files are available.
        MultiDex.install(this);
        SDKHelper.appOnCreate(this);
        initAppsFlyer();
    }
        public void initAppsFlyer(){
            // Every callback only logs at error level under the tag appsFlyer; no data is stored
            // or passed on.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                    // Logs one line per key, so the map {a=1, b=2} gives "attribute: a = 1" and
                    // "attribute: b = 2".
                    for (String attrName : conversionDataMap.keySet()) {
                        Log.e("appsFlyer", "attribute: " + attrName + " = " + conversionDataMap.get(attrName));
                    }
                }
                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.e("appsFlyer", "error getting conversion data: " + errorMessage);
                }
                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    for (String attrName : attributionData.keySet()) {
                        Log.e("appsFlyer", "attribute: " + attrName + " = " + attributionData.get(attrName));
                    }
                }
                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.e("appsFlyer", "error onAttributionFailure : " + errorMessage);
                }
            };
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = null;
            // A lookup failure is swallowed and leaves applicationInfo null, so the key falls back
            // below.
            try {
                applicationInfo = packageManager.getApplicationInfo(getApplicationContext().getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (Exception e) {
            }
            Object appsflyerKey = null;
            // The metaData bundle is null when the manifest declares no meta-data, and either null
            // leaves the key unset.
            if (applicationInfo != null && applicationInfo.metaData != null) {
                appsflyerKey = applicationInfo.metaData.get("com.selvidor.sdk.appsflyerKey");
            }
            // A missing key becomes a new empty String, so toString() on the next line never runs
            // on null. A value of another type, such as a number, is turned into text by that
            // toString() call.
            appsflyerKey= null == appsflyerKey ? new String(): appsflyerKey;
            AppsFlyerLib.getInstance().init( appsflyerKey.toString(), conversionListener, getApplicationContext());
            // The customer user id is the MD5 of the Android ID, not the raw ID, and it is set
            // before start() is called.
            String android_id = AuthCodeUtil.getAndroidId(this);
            AppsFlyerLib.getInstance().setCustomerUserId(AuthCodeUtil.MD5(android_id));
            AppsFlyerLib.getInstance().start(this);
        }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes this Application along with the new configuration.
        SDKHelper.appOnConfigurationChanged(this, newConfig);
    }
}
