/*
 * Builds the account page by inflating a layout, filling the user id, coin balance and email and
 * Google binding rows from the current session, and handing most taps to a caller-supplied click
 * listener that tells targets apart by integer view tags. Bound email and Google values are shown
 * masked, with the full value kept in the status view's tag so the eye icons can switch between
 * the two. Binding Google registers a broadcast receiver, opens a page in LoginActivity, and on
 * the result calls the account manager and refreshes the rows. setBindStatus must run only after
 * the views are looked up, and resetView re-runs it.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.LoginActivity;
import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.utils.Utils;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 头像和用户信息
 */
public class AccountManagerView extends BaseAccountView {
    /**
     * Assigned in the constructor before initView, because setBindStatus and the click handlers
     * read it for strings, toasts and receiver registration.
     */
    Context mContext;
    TextView mLdIdTv;
    TextView mGoogleAccountStatusTv;
    TextView mEmailStatusTv;
    TextView mLdCoinTv;
    ImageView mEmailEyeImg;
    private ImageView mEmailRightImg;
    ImageView mGoogleAccountEyeImg;
    private ImageView mGoogleAccountRightImg;

    private View mEmailLayout;//邮箱
    private View mGoogleAccountLayout;//Google
    private View myInfoLayout;

    /**
     * Replaced on each tap of an unbound Google row; the receiver checks it before unregistering
     * itself.
     */
    BindGoogleBroadcastReceiver mBindGoogleBroadcastReceiver;

    /**
     * Refreshes only the id and binding rows; the coin balance is not reloaded here.
     */
    @Override
    public void resetView() {
        initData();
    }

    private void initData() {
        setBindStatus();
    }

    /**
     * mContext is set before initView, since initView calls setBindStatus, which reads mContext.
     */
    public AccountManagerView(Activity context, OnClickListener listener) {
        super(context);
        mContext = context;
        initView(context, listener);
    }

    /**
     * The page has an empty title and, per isNeedBack, no back button.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isNeedBack() {
        return false;
    }

    // The integer tags identify the target page for the shared click listener
    public void initView(final Activity context, final OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout id is looked up by name at runtime; inflating with this view as root attaches
        // the layout to it and returns this view, so every lookup below searches this view's
        // children.
        View contentView = inflater.inflate(getResources().getIdentifier("ld_account_manager_layout", "layout", context.getPackageName()), this);

        mLdCoinTv = (TextView) ResourceUtil.findView(context, "ld_coin_tv", contentView);
        View rechargeBtn = ResourceUtil.findView(context, "recharge_btn", contentView);
        rechargeBtn.setOnClickListener(listener);
        rechargeBtn.setTag(20000);

        mEmailRightImg = (ImageView) ResourceUtil.findView(context, "email_right_img", contentView);
        mEmailEyeImg = (ImageView) ResourceUtil.findView(context, "email_eye_img", contentView);
        mGoogleAccountEyeImg = (ImageView) ResourceUtil.findView(context, "google_account_eye_img", contentView);
        mGoogleAccountRightImg = (ImageView) ResourceUtil.findView(context, "google_account_right_img", contentView);

        myInfoLayout = ResourceUtil.findView(context, "my_info_layout", contentView);

        mEmailLayout = ResourceUtil.findView(context, "email_layout", contentView);
        mEmailStatusTv = (TextView) ResourceUtil.findView(context, "email_status_tv", contentView);

        mGoogleAccountLayout = ResourceUtil.findView(context, "google_account_layout", contentView);
        mGoogleAccountStatusTv = (TextView) ResourceUtil.findView(context, "google_account_status_tv", contentView);


        mLdIdTv = (TextView) ResourceUtil.findView(context, "ld_id_tv", contentView);
        // Tapping the user id copies its displayed text to the clipboard as plain text and shows a
        // confirmation toast.
        mLdIdTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", mLdIdTv.getText().toString());
                cm.setPrimaryClip(clipData);
                LdToastUitl.ToastMessage(mContext, ResourceUtil.getString(mContext, "ld_copy_success_text"));
            }
        });

        final View orderRecordLayout = ResourceUtil.findView(context, "order_record_layout", contentView);
        orderRecordLayout.setTag(6000);
        orderRecordLayout.setOnClickListener(listener);

        // Called only after every view above is found, because setBindStatus writes to the email
        // and Google views and the coin request later writes to mLdCoinTv.
        setBindStatus();
        updateLdCoinNumber();
        View resetPasswordLayout = ResourceUtil.findView(context, "reset_password_layout", contentView);
        resetPasswordLayout.setOnClickListener(listener);
        myInfoLayout.setOnClickListener(listener);
        resetPasswordLayout.setTag(5000);
        myInfoLayout.setTag(1000);

        // The email row reacts only while it shows the unbound text; it then builds a throwaway
        // view tagged 2000 and clicks it, so the shared listener receives that tag as if a real
        // view had been tapped. A bound row does nothing.
        mEmailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEmailStatusTv.getText().toString().equals(ResourceUtil.getString(context, "ld_unbound_text"))) {
                    View bindEmailClick = new View(mContext);
                    bindEmailClick.setOnClickListener(listener);
                    bindEmailClick.setTag(2000);
                    bindEmailClick.performClick();
                }
            }
        });

        // The receiver is registered before the bind page starts, so the result broadcast sent
        // while that page runs is caught.
        mGoogleAccountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleAccountStatusTv.getText().toString().equals(ResourceUtil.getString(mContext, "ld_unbound_text"))) {
                    try {
                        mBindGoogleBroadcastReceiver = new BindGoogleBroadcastReceiver(AccountManagerView.this);
                        IntentFilter bindGoogleFilter = new IntentFilter();
                        bindGoogleFilter.addAction("bind_google_action");
                        // From API 33 the receiver is registered as not exported, so other apps
                        // cannot deliver bind_google_action to it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            mContext.registerReceiver(mBindGoogleBroadcastReceiver, bindGoogleFilter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            mContext.registerReceiver(mBindGoogleBroadcastReceiver, bindGoogleFilter);
                        }

                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("pageId", LoginActivity.PAGE_BIND_GOOGLE);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The eye tag tracks the state: from hide it switches to show and restores the full
        // address stored in the status view's tag by setBindStatus; from show it masks whatever
        // text is displayed and returns to hide.
        mEmailEyeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEmailEyeImg.getTag().equals("hide")) {
                    mEmailEyeImg.setTag("show");
                    mEmailStatusTv.setText((CharSequence) mEmailStatusTv.getTag());
                    int mipmapId = ResourceUtil.getResourceId(context, "drawable", "ld_show_pwd_icon");
                    mEmailEyeImg.setImageResource(mipmapId);
                } else if (mEmailEyeImg.getTag().equals("show")) {
                    mEmailEyeImg.setTag("hide");
                    mEmailStatusTv.setText(CommonUtil.maskString(mEmailStatusTv.getText().toString()));
                    int mipmapId = ResourceUtil.getResourceId(context, "drawable", "ld_show_email_icon");
                    mEmailEyeImg.setImageResource(mipmapId);
                }
            }
        });

        // Same show and hide toggle as the email eye, using the full Google account stored in the
        // status view's tag.
        mGoogleAccountEyeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoogleAccountEyeImg.getTag().equals("hide")) {
                    mGoogleAccountEyeImg.setTag("show");
                    mGoogleAccountStatusTv.setText((CharSequence) mGoogleAccountStatusTv.getTag());
                    int mipmapId = ResourceUtil.getResourceId(context, "drawable", "ld_show_pwd_icon");
                    mGoogleAccountEyeImg.setImageResource(mipmapId);
                } else if (mGoogleAccountEyeImg.getTag().equals("show")) {
                    mGoogleAccountEyeImg.setTag("hide");
                    mGoogleAccountStatusTv.setText(CommonUtil.maskString(mGoogleAccountStatusTv.getText().toString()));
                    int mipmapId = ResourceUtil.getResourceId(context, "drawable", "ld_show_email_icon");
                    mGoogleAccountEyeImg.setImageResource(mipmapId);
                }
            }
        });

        View exitLoginLayout = ResourceUtil.findView(context, "exit_login_layout", contentView);
        // Logs out in LdAccountMgr first, then calls UserAccountMgr.onLogout.
        exitLoginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LdAccountMgr.getInstance().logOutLogin(false);
                UserAccountMgr.getInstance().onLogout();
            }
        });

        // The close icon is shown, tagged 1123 and handed to the shared listener only when the
        // config does not hide it and the base view provides it.
        if (!CommonUtil.isCloseButtonHidden(context) && mCloseImg != null) {
            mCloseImg.setVisibility(VISIBLE);
            mCloseImg.setTag(1123);
            mCloseImg.setOnClickListener(listener);
        }

    }

    /**
     * Requests the wallet through LdAccountMgr and writes the coin count as text when the callback
     * delivers it.
     */
    public void updateLdCoinNumber() {
        LdAccountMgr.getInstance().getUserWallet(true, new RequestCallback<Integer>() {
            @Override
            public void callback(Integer coins) {
                mLdCoinTv.setText(coins + "");
            }
        });
    }

    /**
     * With no current session nothing is changed. A bound row shows masked text, keeps the full
     * value in the status view's tag, hides the arrow, shows the eye and sets its tag to hide.
     */
    final void setBindStatus() {
        Session session = LdAccountMgr.getInstance().getCurSession();
        if (session != null) {
            mLdIdTv.setText(LdAccountMgr.getInstance().getUserId());
            // Email counts as bound only when it is non-empty and isBindEmail is true; otherwise
            // the unbound text is shown, which the email row's click handler compares against.
            if (!CommonUtil.isEmpty(session.email) && session.isBindEmail) {
                mEmailRightImg.setVisibility(INVISIBLE);
                mEmailEyeImg.setVisibility(VISIBLE);
                mEmailEyeImg.setTag("hide");
                mEmailStatusTv.setText(CommonUtil.maskString(session.email));
                mEmailStatusTv.setTag(session.email);
            } else {
                mEmailStatusTv.setText(ResourceUtil.getString(mContext, "ld_unbound_text"));
            }

            // Google counts as bound whenever the account string is non-empty; unlike email there
            // is no separate bound flag.
            if (CommonUtil.isEmpty(session.googleAccount)) {
                mGoogleAccountStatusTv.setText(ResourceUtil.getString(mContext, "ld_unbound_text"));
            } else {
                mGoogleAccountRightImg.setVisibility(INVISIBLE);
                mGoogleAccountEyeImg.setVisibility(VISIBLE);
                mGoogleAccountEyeImg.setTag("hide");
                mGoogleAccountStatusTv.setText(CommonUtil.maskString(session.googleAccount));
                mGoogleAccountStatusTv.setTag(session.googleAccount);
            }
        }
    }

    //Google绑定结果广播
    public static class BindGoogleBroadcastReceiver extends BroadcastReceiver {

        /**
         * Lets this static receiver reach the view's context and setBindStatus after a bind.
         */
        final AccountManagerView accountView;

        public BindGoogleBroadcastReceiver(AccountManagerView accountView) {
            this.accountView = accountView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The token extra is passed to bindGoogle as the authorization code; when it is
                // empty no bind request is made.
                String authCode = intent.getStringExtra("token");
                String googleAccount = intent.getStringExtra("googleAccount");

                if (!Utils.isEmptyString(authCode)) {
                    LdAccountMgr.getInstance().bindGoogle(authCode, googleAccount, new RequestListener() {
                        @Override
                        public void callback(int code, String msg) {
                            // On success the rows are re-read from the current session and a
                            // success toast shown; otherwise the returned message is toasted.
                            if (code == LdAccountMgr.CODE_SUCCESS) {
                                accountView.setBindStatus();
                                LdToastUitl.ToastMessage(accountView.mContext, ResourceUtil.getString(accountView.mContext, "ld_google_account_bind_success_text"));
                            } else {
                                LdToastUitl.ToastMessage(accountView.mContext, msg);
                            }
                        }
                    });
                }
            }
            // Runs after every delivery, whatever the outcome, so each registration made by a tap
            // handles one result.
            if (accountView.mBindGoogleBroadcastReceiver != null) {
                accountView.mContext.unregisterReceiver(this);
            }
        }
    }
}
