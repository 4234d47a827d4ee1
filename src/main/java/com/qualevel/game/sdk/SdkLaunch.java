/*
 * Holds the cold-start and new-intent hooks, whose bodies are empty, so calling them has no
 * effect.
 */
package com.qualevel.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 冷启动的时候会执行
 */

public class SdkLaunch {
    public static void onLaunchCreate(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {

    }
}
