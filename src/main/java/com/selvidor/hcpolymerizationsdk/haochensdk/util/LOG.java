/*
 * Debug logging wrapper: while the public DEBUG flag is true, each level writes to the Android log
 * under the single tag HCSDK with the caller's tag as a prefix, e.g. e("Sign", "x") logs "Sign:x".
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.util;

import android.util.Log;

public class LOG
{
    public LOG()
    {

    }

    public static boolean DEBUG = true;
    private static final String TAG = "HCSDK";

    public static void d(String tag, String msg)
    { // 调试信息
        if (DEBUG)
            Log.d(TAG, tag + ":" + msg);
    }

    public static void i(String tag, String msg)
    {// 提示信息
        if (DEBUG)
            Log.i(TAG, tag + ":" + msg);
    }

    public static void w(String tag, String msg)
    { // 警告信息
        if (DEBUG)
            Log.w(TAG, tag + ":" + msg);
    }

    public static void e(String tag, String msg)
    { // 错误信息
        if (DEBUG)
            Log.e(TAG, tag + ":" + msg);
    }
}
