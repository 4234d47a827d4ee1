package com.valbelor.pay.virtual;

/**
 * A channel's user component: created by {@link ComponentFactory}, driven by YLUser.
 */
public interface IUser {

    boolean isSupportMethod(String methodName);

    void login();

    void gameAccount(String data);

    void logout();

    void exit();
}
