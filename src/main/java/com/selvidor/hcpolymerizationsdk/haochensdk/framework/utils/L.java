/*
 * Logs errors under the tag OkHttp only when debug is true; the private flag starts false and
 * nothing in this class sets it.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.utils;

import android.util.Log;

public class L
{
    private static boolean debug = false;

    public static void e(String message)
    {
        if (debug)
        {
            Log.e("OkHttp", message);
        }
    }
}
