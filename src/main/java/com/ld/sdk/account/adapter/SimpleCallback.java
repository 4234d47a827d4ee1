/*
 * Single-method callback that takes no arguments and returns nothing, used to report that some
 * work is done.
 */
package com.ld.sdk.account.adapter;

public interface SimpleCallback {
    void onDone();
}
