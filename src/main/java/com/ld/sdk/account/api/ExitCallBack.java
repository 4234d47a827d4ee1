package com.ld.sdk.account.api;

/** Passed to the exit view; it declares no member. */
public interface ExitCallBack {
}
