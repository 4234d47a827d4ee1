/*
 * Supplies a sub-channel lookup whose result is always null, whatever activity is passed.
 */
package com.qualevel.game.sdk;

import android.app.Activity;

/**
 * 用于一些和登录，支付无关的但是和SDK无法使用时需要用到的操作，如果没有，则可以不管这个类里面的方法
 */

public class SdkUtils {
    public static String getSubChannel(Activity context) {
        String subChannel = null;

        return subChannel;
    }
}
