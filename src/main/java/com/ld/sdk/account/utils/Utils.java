/*
 * Blank check: null, "" and whitespace-only text such as "  " all give true.
 */
package com.ld.sdk.account.utils;

public class Utils {
    public static boolean isEmptyString(String str) {
        return str == null || str.trim().isEmpty();
    }
}
