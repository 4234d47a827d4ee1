package com.ld.sdk.account.listener;

/** The answer of a service call on the main thread; null when the call failed. */
public interface RequestCallback<T> {
    void callback(T result);
}
