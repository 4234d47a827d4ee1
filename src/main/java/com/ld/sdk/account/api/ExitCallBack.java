package com.ld.sdk.account.api;

/** The answer of the exit view. */
public interface ExitCallBack {
    /** The player chose to leave the game. */
    void onExit();

    /** The player stays. */
    void onCancel();
}
