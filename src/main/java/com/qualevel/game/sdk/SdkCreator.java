/*
 * Builds the channel-specific SDK objects: getSdkAction returns an SdkZD for login, payment and
 * reporting, and getSdkLifeCycle returns an SdkZDLifeCycle that forwards activity lifecycle
 * events.
 */
package com.qualevel.game.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.qualevel.game.sdk.zd.SdkZD;
import com.qualevel.game.sdk.zd.SdkZDLifeCycle;

/**
 * sdk创建
 */

public class SdkCreator {
    /**
     * Constructing SdkZD also sets the factory's language and channel as a side effect.
     */
    public static SdkAction getSdkAction(SdkFactory sdkFactory, Activity activity, Bundle savedInstanceState) {
        SdkAction sdkAction = null;
        //请在这里传入您SDK中的SdkAction的实现类
        sdkAction = new SdkZD(sdkFactory, activity, savedInstanceState);

        return sdkAction;
    }

    public static SdkLifeCycle getSdkLifeCycle(SdkFactory sdkFactory, Activity activity) {
        SdkLifeCycle sdkLifeCycle = null;
        //请在这里传入您SDK中的SdkLifeCycle的实现类
        sdkLifeCycle = new SdkZDLifeCycle(activity);

        return sdkLifeCycle;
    }
}
