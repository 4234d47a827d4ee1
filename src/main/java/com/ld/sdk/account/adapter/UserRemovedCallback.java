/*
 * Receives the username after a saved account has been deleted from storage, before its row is
 * removed from the list.
 */
package com.ld.sdk.account.adapter;

public interface UserRemovedCallback {
    void onUserRemoved(String username);
}
