/*
 * Receiver for SDK results. Each operation has a success method and a failure method that carries
 * an int code and a message. paySuccess receives a string code, and exit has no pair.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk;

public interface SDKCallBack {
    //初始化成功
    void initSuccess();

    //初始化失败
    void initFailed(int code, String msg);

    /**
     * 登录成功
     */
    void loginSuccess(String uid, String username, String extra);

    void loginFailed(int code, String msg);

    void gameAccountSuccess();

    void gameAccountFailed(int code, String msg);

    void logoutSuccess();

    void logoutFailed(int code, String msg);

    void paySuccess(String code);

    void payFailed(int code, String msg);

    void exit();


}
