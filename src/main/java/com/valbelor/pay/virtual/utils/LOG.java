/*
 * Wraps android.util.Log under one fixed tag and prefixes each message with the caller's item
 * string and a colon; setting the public DEBUG flag false silences all four levels.
 */
package com.valbelor.pay.virtual.utils;

import android.util.Log;

public class LOG {
	
	public static boolean DEBUG = true;
	private final static String TAG = "YLSDK";
	
	public static void d(String item, String msg) {
		if (DEBUG) {
			Log.d(TAG, item + ":" + msg);
		}
	}
	public static void i(String item, String msg) {
		if (DEBUG) {
			Log.i(TAG, item + ":" + msg);
		}
	}
	public static void w(String item, String msg) {
		if (DEBUG) {
			Log.w(TAG, item + ":" + msg);
		}
	}
	public static void e(String item, String msg) {
		if (DEBUG) {
			Log.e(TAG, item + ":" + msg);
		}
	}
}
