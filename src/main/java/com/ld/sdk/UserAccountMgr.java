package com.ld.sdk;

import android.content.Context;
import android.view.View;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.listener.LoginListener;

/**
 * The sign-in state as the game sees it: holds the game's LoginListener and tells it about
 * sign-in and sign-out, and passes page requests (the shared click tags, e.g. 20000 recharge) to
 * the account centre that registered for them.
 */
public class UserAccountMgr {
    private static UserAccountMgr instance;
    private LoginListener loginListener;
    private View.OnClickListener pageListener;

    public static synchronized UserAccountMgr getInstance() {
        if (instance == null) {
            instance = new UserAccountMgr();
        }
        return instance;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    /** The account centre's shared click listener, which notifyResult calls with the code as tag. */
    public void setPageListener(View.OnClickListener listener) {
        this.pageListener = listener;
    }

    public boolean isLogin() {
        return LdAccountMgr.getInstance().getCurSession() != null;
    }

    public void onLoginSuccess(String userId, String token, String userName) {
        if (loginListener != null) {
            loginListener.onSuccess(userId, token, userName);
        }
    }

    public void onLoginFail(String msg) {
        if (loginListener != null) {
            loginListener.onError(msg);
        }
    }

    public void onLogout() {
        if (loginListener != null) {
            loginListener.onLogout();
        }
    }

    public void notifyResult(int code) {
        Context context = LdAccountMgr.getInstance().getContext();
        if (pageListener != null && context != null) {
            View view = new View(context);
            view.setTag(code);
            view.setOnClickListener(pageListener);
            view.performClick();
        }
    }
}
