/*
 * Runs the sign-in screen. onCreate either does the Google-bind-only flow and returns before any
 * layout exists, or inflates the layout and wires the sign-in button, the saved-account list and
 * the agreement and privacy pages. Both sign-in paths answer through Answer: on success it hands
 * the result to FallbackSdkApi.signedIn and finishes; on failure it shows a toast and tells the
 * game through UserAccountMgr.onLoginFail while the screen stays open. The agreement pages replace
 * the sign-in layout inside the same window, and Back closes an open page before it closes the
 * activity.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.UserListAdapter;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.ui.accountview.BaseAccountView;
import com.ld.sdk.account.ui.accountview.PrivacyPolicyView;
import com.ld.sdk.account.ui.accountview.UserAgreementView;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

import stubs.signin.GoogleSignIn;

/**
 * Sign-in with account and password, the saved accounts, and the agreement pages. With the
 * "pageId" extra 10004 it only binds a Google account and answers with the bind_google_action
 * broadcast.
 */
public class LoginActivity extends Activity {
    /**
     * Compared with the "pageId" extra; a missing extra reads as 0 and gives the normal screen.
     */
    public static final int PAGE_BIND_GOOGLE = 10004;
    /**
     * Main-looper handler passed to the agreement and privacy pages.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    EditText accountEt;
    EditText passwordEt;
    View loginLayout;
    View pageLayout;
    FrameLayout pageContent;
    TextView pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("pageId", 0) == PAGE_BIND_GOOGLE) {
            bindGoogle();
            // In bind mode no layout is inflated and every view field stays null, which is why
            // onBackPressed checks pageLayout for null.
            return;
        }
        View root = ResourceUtil.inflateLayout(this, "ld_login_layout", null);
        setContentView(root);
        loginLayout = ResourceUtil.findView(this, "login_layout", root);
        pageLayout = ResourceUtil.findView(this, "login_page_layout", root);
        pageContent = (FrameLayout) ResourceUtil.findView(this, "login_page_content", root);
        pageTitle = (TextView) ResourceUtil.findView(this, "login_page_title_tv", root);
        accountEt = (EditText) ResourceUtil.findView(this, "login_account_et", root);
        passwordEt = (EditText) ResourceUtil.findView(this, "login_password_et", root);
        ResourceUtil.findView(this, "login_btn", root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed; the password is passed exactly as typed, spaces
                // included.
                login(accountEt.getText().toString().trim(), passwordEt.getText().toString());
            }
        });
        // Read once and captured, so a clicked position indexes the same list the adapter shows.
        final List<PublicUserInfo> users = AccountFileSystem.getInstance().getUsers(this);
        ListView userList = (ListView) ResourceUtil.findView(this, "login_user_list", root);
        userList.setAdapter(new UserListAdapter(this, users, null));
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before the asynchronous sign-in, so the failure handler can fill the
                // account field with it.
                final String userName = users.get(position).username;
                // a saved account signs in with its saved session; failing that, the fields ask
                LdAccountMgr.getInstance().autoLogin(userName, new Answer() {
                    @Override
                    public void fail(String msg) {
                        accountEt.setText(userName);
                        // The account field is filled first, so after the failure toast the user
                        // only has to type the password.
                        super.fail(msg);
                    }
                });
            }
        });
        ResourceUtil.findView(this, "login_agreement_tv", root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(new UserAgreementView(LoginActivity.this, handler));
            }
        });
        ResourceUtil.findView(this, "login_privacy_tv", root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(new PrivacyPolicyView(LoginActivity.this, handler));
            }
        });
        ResourceUtil.findView(this, "login_page_back", root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    void login(String userName, String password) {
        // Each attempt gets its own Answer, which talks to this activity and the shared
        // UserAccountMgr.
        LdAccountMgr.getInstance().login(userName, password, new Answer());
    }

    /** A sign-in's answer: success returns to the game, failure tells the user and the game. */
    class Answer implements LoginCallback {
        @Override
        public void success(String userId, String token, String name) {
            // signedIn reports to the game and shows any notice on the game activity; finish then
            // returns to that activity.
            FallbackSdkApi.signedIn(userId, token, name);
            finish();
        }

        @Override
        public void fail(String msg) {
            LdToastUitl.ToastMessage(LoginActivity.this, msg);
            // The game hears of every failed attempt, while the screen stays open for another try.
            UserAccountMgr.getInstance().onLoginFail(msg);
        }
    }

    void showPage(BaseAccountView page) {
        // Cleared first so only one page is ever inside the frame.
        pageContent.removeAllViews();
        pageContent.addView(page);
        pageTitle.setText(page.getTitle());
        loginLayout.setVisibility(View.GONE);
        pageLayout.setVisibility(View.VISIBLE);
    }

    void closePage() {
        pageContent.removeAllViews();
        pageLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // pageLayout is null in bind mode, so Back then goes straight to the default handling.
        if (pageLayout != null && pageLayout.getVisibility() == View.VISIBLE) {
            closePage();
            return;
        }
        super.onBackPressed();
    }

    /** Signs in with Google and hands the result to the waiting AccountManagerView. */
    void bindGoogle() {
        GoogleSignIn.signIn(this, new GoogleSignIn.Callback() {
            @Override
            public void onSignedIn(String authCode, String account) {
                // A successful sign-in forwards the code and account to answerBind.
                answerBind(authCode, account);
            }

            @Override
            public void onFailed(String msg) {
                // An answer without a token lets the receiver unregister without binding.
                answerBind(null, null);
            }
        });
    }

    void answerBind(String token, String googleAccount) {
        Intent intent = new Intent("bind_google_action");
        // Restricting the broadcast to this package keeps it within the app's own receivers.
        intent.setPackage(getPackageName());
        // On failure both extras are null.
        intent.putExtra("token", token);
        intent.putExtra("googleAccount", googleAccount);
        sendBroadcast(intent);
        // The activity finishes on either outcome, so in bind mode it never shows a screen of its
        // own.
        finish();
    }
}
