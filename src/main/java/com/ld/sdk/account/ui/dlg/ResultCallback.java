package com.ld.sdk.account.ui.dlg;

/**
 * Told how the notice dialog ended: true unless a message link closed it.
 */
public interface ResultCallback {
    void onResult(boolean success);
}
