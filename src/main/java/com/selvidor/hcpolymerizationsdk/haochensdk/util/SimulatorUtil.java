/*
 * Reports an emulator when any of several build-property checks matches.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by its build properties.
 */
public class SimulatorUtil {

    public static boolean isSimulator(Context context) {
        // The checks run left to right and the first match decides; the last check needs both
        // brand and device to start with "generic", and either one alone is not enough.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
