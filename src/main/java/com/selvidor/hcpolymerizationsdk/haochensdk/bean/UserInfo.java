package com.selvidor.hcpolymerizationsdk.haochensdk.bean;

/**
 * The channel account from the server's sign-in answer.
 */
public class UserInfo {
    private String accid;
    private String token;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }
}
