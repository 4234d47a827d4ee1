package com.ld.sdk.account.listener;

/** The answer code of a service call (1000: success) and its message. */
public interface RequestListener {
    void callback(int code, String msg);
}
