/*
 * Implements the game-facing SDK calls locally: init registers the account-centre page handler and
 * fetches the configuration through LdAccountMgr, sign-in uses a saved session or LoginActivity,
 * and pay, exit and the float entry are dialogs and views on the game's activity. showLoginView
 * and autoLogin first call listen, which stores the game activity in a static field and wraps the
 * game's LoginListener inside UserAccountMgr. signedIn is called from here and from LoginActivity;
 * it reports through that wrapper, then shows the session notice on the stored activity. DoRelease
 * removes the float entry, closes the centre and forgets the stored activity.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.dlg.AccountCenterDialog;
import com.ld.sdk.account.ui.dlg.BaseDialog;
import com.ld.sdk.account.ui.dlg.MsgDialog;
import com.ld.sdk.account.ui.dlg.PayBaseDialog;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * The local implementation of ISdkApi, used when ImplLoader finds none.
 */
public class FallbackSdkApi implements ISdkApi {
    /**
     * Tag by which showFloatWindow finds its own entry in the content frame, so it adds at most
     * one and can remove it later.
     */
    static final String FLOAT_TAG = "ld_float_entry";
    /** The game activity the sign-in screen returns to; notices show on it. */
    static Activity gameActivity;

    @Override
    public void onResultPhoneStatePermissions() {
        // Nothing in the local implementation reads the phone state.
    }

    @Override
    public void init(final Activity activity, final InitCallBack callback) {
        // page requests (UserAccountMgr.notifyResult) go to the account centre, opening it if needed
        UserAccountMgr.getInstance().setPageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the throwaway view UserAccountMgr.notifyResult builds, with the page code
                // as its tag; the activity is the one init was given, not any later one.
                AccountCenterDialog.onPageRequest(activity, v);
            }
        });
        // The configuration fetch answers callback.onSuccess or onError on the main thread; with
        // no service address it fails at once with the no-answer text.
        LdAccountMgr.getInstance().init(activity, callback);
    }

    @Override
    public void showLoginView(Activity activity, LoginListener listener) {
        // listen must run before the screen opens, so that LoginActivity's Answer, through
        // signedIn and onLoginFail, reaches this game's listener.
        listen(activity, listener);
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void autoLogin(final Activity activity, final LoginListener listener) {
        listen(activity, listener);
        // the session saved for the account used last; without one the screen asks
        LdAccountMgr.getInstance().autoLogin(null, new LoginCallback() {
            @Override
            public void success(String userId, String token, String userName) {
                // A saved session signs in without showing any screen; the listener installed by
                // listen above gets the result.
                signedIn(userId, token, userName);
            }

            @Override
            public void fail(String msg) {
                // Any failure, including no saved session or no answer from the service, falls
                // back to the visible sign-in screen; listen runs again there with the same pair.
                showLoginView(activity, listener);
            }
        });
    }

    /** Keeps the game activity and the game's listener; a sign-out also closes the centre and the float entry. */
    void listen(final Activity activity, final LoginListener listener) {
        // Static so that signedIn, which LoginActivity calls without a reference to this object,
        // can reach the activity; each listen call overwrites it.
        gameActivity = activity;
        // Replaces any earlier listener, so only the game listener from the latest listen call is
        // told about sign-in and sign-out.
        UserAccountMgr.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(String userId, String token, String userName) {
                listener.onSuccess(userId, token, userName);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            @Override
            public void onLogout() {
                // Reached through UserAccountMgr.onLogout, for example from
                // LdAccountMgr.logOutLogin(true); the centre and the float entry go before the
                // game hears of the sign-out.
                AccountCenterDialog.closeAll();
                showFloatWindow(activity, false);
                listener.onLogout();
            }
        });
    }

    /** Reports a sign-in to the game's listener, then shows the session's notices. */
    static void signedIn(String userId, String token, String userName) {
        // UserAccountMgr drops the report if no listener was set.
        UserAccountMgr.getInstance().onLoginSuccess(userId, token, userName);
        Session session = LdAccountMgr.getInstance().getCurSession();
        // The notice needs all of these at once; after DoRelease, for example, gameActivity is
        // null, so a sign-in is still reported but no notice appears.
        if (gameActivity != null && session != null && session.isShowNotice && session.notice != null && !session.notice.isEmpty()) {
            new MsgDialog(gameActivity, session.notice, false, null);
        }
    }

    @Override
    public void DoRelease(Activity activity) {
        showFloatWindow(activity, false);
        AccountCenterDialog.closeAll();
        // Cleared so that a later signedIn does not put a notice on an activity the game has
        // released.
        gameActivity = null;
    }

    @Override
    public void showChargeView(Activity activity, LdGamePayInfo info, PayCallback callback) {
        new PayBaseDialog(activity, info, callback).show();
    }

    @Override
    public void showExitView(Activity activity, final ExitCallBack callBack) {
        final BaseDialog dialog = new BaseDialog(activity);
        dialog.setTitleText(ResourceUtil.getString(activity, "ld_exit_title_text"));
        dialog.setContentText(ResourceUtil.getString(activity, "ld_exit_content_text"));
        // Hiding the action view leaves only the two buttons set below.
        dialog.actionView.setVisibility(View.GONE);
        dialog.leftView.setText(ResourceUtil.getString(activity, "ld_cancel_text"));
        dialog.rightView.setText(ResourceUtil.getString(activity, "ld_exit_text"));
        dialog.leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the dialog is already gone when the game
                // reacts, for example by finishing the activity.
                dialog.dismiss();
                callBack.onCancel();
            }
        });
        dialog.rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onExit();
            }
        });
        dialog.show();
    }

    @Override
    public void showFloatWindow(final Activity activity, boolean show) {
        // The content view is a FrameLayout, which is why FrameLayout.LayoutParams are used for
        // the entry below.
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View entry = content.findViewWithTag(FLOAT_TAG);
        // Hiding and being signed out both remove the entry, so a call with show true while signed
        // out still clears a stale entry.
        if (!show || !UserAccountMgr.getInstance().isLogin()) {
            if (entry != null) {
                content.removeView(entry);
            }
            return;
        }
        // An entry that is already present stays as it is, so repeated calls never stack entries.
        if (entry != null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setTag(FLOAT_TAG);
        view.setText("LD");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "ld_float_entry_bg"));
        // A 44 dp square, placed at the start edge and centred vertically.
        int size = CommonUtil.dpToPx(activity, 44);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountCenterDialog.show(activity, AccountCenterDialog.PAGE_ACCOUNT);
            }
        });
        content.addView(view, params);
    }

    @Override
    public void enterGame(Context context, GameRoleInfo roleInfo, EntryCallback callback) {
        // context is not used here; without a successful init the request fails and callback gets
        // false with the no-answer text.
        LdAccountMgr.getInstance().enterGame(roleInfo, callback);
    }

    /** Opens the account-centre page named by jump_page (AccountCenterDialog.PAGE_*). */
    public void jumpPage(Context context, String jump_page, int uid) {
        // the centre needs an activity: a plain context shows it on the game activity
        AccountCenterDialog.show(context instanceof Activity ? (Activity) context : gameActivity, jump_page);
    }
}
