package com.ld.sdk.account.api;

/** The result of reporting the game role. */
public interface EntryCallback {
    void callback(boolean success, String msg);
}
