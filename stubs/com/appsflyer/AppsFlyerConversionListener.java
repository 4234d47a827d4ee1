/*
 * Stand-in for AppsFlyer's conversion listener (ad-attribution SDK; the real one reports to
 * AppsFlyer's servers). Only what HCApplication implements.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
