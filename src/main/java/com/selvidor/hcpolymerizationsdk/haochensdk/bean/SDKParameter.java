/*
 * Bundles the host Activity with the SDK callback. Constructing an instance also passes the
 * activity to Constants.setGameKey, so creating one has that side effect.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.bean;

import android.app.Activity;

import com.selvidor.hcpolymerizationsdk.haochensdk.SDKCallBack;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.Constants;

public class SDKParameter {

    private Activity activity;
    private SDKCallBack sdkCallBack;

    public SDKParameter(Activity activity, SDKCallBack sdkCallBack) {
        this.activity = activity;
        this.sdkCallBack = sdkCallBack;

        // Runs on every construction, after both fields are assigned.
        Constants.setGameKey(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKCallBack getSdkCallBack() {
        return sdkCallBack;
    }
}
