/*
 * Immutable sign-in result: the constructor fixes all three values, getters read them, and
 * getToken returns extra.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.bean;

/**
 * The signed-in channel account; extra is the channel's session token.
 */
public class SDKLoginUser {
    private final String uid;
    private final String username;
    private final String extra;

    public SDKLoginUser(String uid, String username, String extra) {
        this.uid = uid;
        this.username = username;
        this.extra = extra;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return extra;
    }

    @Override
    public String toString() {
        // Only uid and username appear in the text; extra, the token, is left out.
        return "SDKLoginUser{uid=" + uid + ", username=" + username + "}";
    }
}
