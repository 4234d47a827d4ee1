/*
 * Builds the account centre as a full-screen dialog: an account menu, a notice list and a contact
 * grid sit in a ViewPager, and detail pages are stacked in a FrameLayout above it. The static
 * field current holds the open centre: show replaces it, dismiss clears it and onPageRequest
 * routes clicks to it. Pages call onClick with tagged views, and each integer tag maps to a push,
 * a refresh, a close or the area-popup flag. push, back and popAll keep the stack list and the
 * FrameLayout in step, and each ends in updateTitle, which reads the top page.
 */
package com.ld.sdk.account.ui.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.AccountMenuAdapter;
import com.ld.sdk.account.adapter.ContactUsAdapter;
import com.ld.sdk.account.adapter.CouponAdapter;
import com.ld.sdk.account.adapter.MenuItemType;
import com.ld.sdk.account.adapter.MsgListAdapter;
import com.ld.sdk.account.adapter.MyPagerAdapter;
import com.ld.sdk.account.adapter.WelfareTaskAdapter;
import com.ld.sdk.account.api.result.ConfigBean;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.CouponListCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.ui.accountview.AccountManagerView;
import com.ld.sdk.account.ui.accountview.BaseAccountView;
import com.ld.sdk.account.ui.accountview.BindEmailView;
import com.ld.sdk.account.ui.accountview.ChangePasswordView;
import com.ld.sdk.account.ui.accountview.MyInfoView;
import com.ld.sdk.account.ui.accountview.OrderRecordView;
import com.ld.sdk.account.ui.accountview.RechargeCoinView;
import com.ld.sdk.account.ui.stackview.BaseStackView;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The account centre: its sections (account, messages, contact) in a ViewPager, and the pages
 * the shared click listener opens (the recharge page) stacked above them.
 */
public class AccountCenterDialog extends Dialog implements View.OnClickListener {
    public static final String PAGE_ACCOUNT = "account";
    public static final String PAGE_RECHARGE = "recharge";
    public static final String PAGE_MESSAGE = "message";
    public static final String PAGE_CONTACT = "contact";
    /**
     * The one centre in use: set by show, cleared by closeAll and by dismiss of that same
     * instance.
     */
    static AccountCenterDialog current;

    final Activity activity;
    final ViewPager pager;
    final FrameLayout stackLayout;
    final TextView titleTv;
    final View backImg;
    final AccountManagerView accountView;
    final LinearLayout couponLayout;
    /**
     * Pushed pages, with the last on top; only the top page is attached to stackLayout, and an
     * empty list means the pager is visible.
     */
    final List<BaseAccountView> stack = new ArrayList<>();
    /**
     * True between tags 1124 and 1125; while set, the back key goes to the default dialog handling
     * instead of back().
     */
    boolean areaPopupShowing;

    AccountCenterDialog(Activity activity) {
        super(activity, android.R.style.Theme_Light_NoTitleBar);
        this.activity = activity;
        View root = ResourceUtil.inflateLayout(activity, "ld_account_center_layout", null);
        setContentView(root);
        pager = (ViewPager) ResourceUtil.findView(activity, "center_view_pager", root);
        stackLayout = (FrameLayout) ResourceUtil.findView(activity, "center_stack_layout", root);
        titleTv = (TextView) ResourceUtil.findView(activity, "center_title_tv", root);
        backImg = ResourceUtil.findView(activity, "center_back_img", root);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Never pushed: it is the page updateTitle reads when the stack is empty, and tag 3000
        // refreshes it.
        accountView = new AccountManagerView(activity, this);
        // Starts empty so the menu can hold it before coupons arrive; loadCoupons fills it.
        couponLayout = new LinearLayout(activity);
        couponLayout.setOrientation(LinearLayout.VERTICAL);
        AccountMenuAdapter menu = new AccountMenuAdapter(activity);
        menu.addItem(MenuItemType.TYPE_USER_INFO, ResourceUtil.getString(activity, "ld_center_user_info_text"), null, accountView);
        menu.addItem(MenuItemType.TYPE_COUPON, ResourceUtil.getString(activity, "ld_center_coupon_text"), null, couponLayout);
        // The welfare adapter gets an empty list, so this entry shows no tasks.
        menu.addItem(MenuItemType.TYPE_WELFARE, ResourceUtil.getString(activity, "ld_center_welfare_text"), null,
                AccountMenuAdapter.rowsOf(activity, new WelfareTaskAdapter(activity, new ArrayList<String>())));
        ScrollView accountPage = new ScrollView(activity);
        accountPage.addView(AccountMenuAdapter.rowsOf(activity, menu));
        // Must run after couponLayout exists, since its callback fills that layout.
        loadCoupons();

        Session session = LdAccountMgr.getInstance().getCurSession();
        // Falls back to an empty list when there is no session or no notices, so the adapter and
        // the click handler never see null.
        final List<AccountMsgInfo> msgs = session == null || session.notice == null ? Collections.<AccountMsgInfo>emptyList() : session.notice;
        ListView msgList = new ListView(activity);
        msgList.setAdapter(new MsgListAdapter(activity, msgs));
        msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // subList(position, position + 1) hands MsgDialog only the clicked notice;
                // position 2 gives a one-element view holding msgs.get(2).
                new MsgDialog(AccountCenterDialog.this.activity, msgs.subList(position, position + 1), false, null);
            }
        });
        GridView contactGrid = new GridView(activity);
        contactGrid.setNumColumns(4);
        List<ConfigBean.ContactUsBean> contacts = LdAccountMgr.getInstance().getSdkConfig().contactUs;
        contactGrid.setAdapter(new ContactUsAdapter(activity, contacts == null ? Collections.<ConfigBean.ContactUsBean>emptyList() : contacts));

        List<BaseStackView> pages = new ArrayList<>();
        // This order fixes the pager indices 0 account, 1 messages and 2 contact, which show() and
        // the tab listeners rely on.
        for (View content : new View[]{accountPage, msgList, contactGrid}) {
            pages.add(new BaseStackView(content));
        }
        pager.setAdapter(new MyPagerAdapter(pages));
        String[] tabs = {"center_tab_account", "center_tab_msg", "center_tab_contact"};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            ResourceUtil.findView(activity, tabs[i], root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pushed pages are dropped first so the chosen tab is not left hidden behind
                    // them.
                    popAll();
                    pager.setCurrentItem(index);
                }
            });
        }
        updateTitle();
    }

    /** Opens the centre on the named page (PAGE_*), closing any centre already open. */
    public static AccountCenterDialog show(Activity activity, String page) {
        // Any older centre is closed first, so current names the only one.
        closeAll();
        current = new AccountCenterDialog(activity);
        current.show();
        // Recharge is pushed over the account page, so back returns there; PAGE_ACCOUNT, null or
        // an unknown name leaves the pager on page 0.
        if (PAGE_RECHARGE.equals(page)) {
            current.push(new RechargeCoinView(activity, current));
        } else if (PAGE_MESSAGE.equals(page)) {
            current.pager.setCurrentItem(1);
        } else if (PAGE_CONTACT.equals(page)) {
            current.pager.setCurrentItem(2);
        }
        return current;
    }

    /** A page request from UserAccountMgr.notifyResult: to the open centre, or 20000 opens one. */
    public static void onPageRequest(Activity activity, View v) {
        // With a centre open, every tag goes to onClick; without one, only 20000 acts, opening a
        // new centre on the recharge page. A null or non-Integer tag fails the equals check.
        if (current != null) {
            current.onClick(v);
        } else if (Integer.valueOf(20000).equals(v.getTag())) {
            show(activity, PAGE_RECHARGE);
        }
    }

    public static void closeAll() {
        // A centre that is not showing is skipped but still forgotten.
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }

    void loadCoupons() {
        // The wallet is read first so the coupon adapter gets the coin count; a null count becomes
        // 0.
        LdAccountMgr.getInstance().getUserWallet(true, new RequestCallback<Integer>() {
            @Override
            public void callback(final Integer coins) {
                LdAccountMgr.getInstance().getCouponList(new CouponListCallback() {
                    @Override
                    public void callback(List<CouponBean> list) {
                        // Old rows are cleared first so a refresh replaces them; a null list
                        // leaves the coupon section empty.
                        couponLayout.removeAllViews();
                        if (list != null) {
                            couponLayout.addView(AccountMenuAdapter.rowsOf(activity, new CouponAdapter(activity, list, coins == null ? 0 : coins)));
                        }
                    }
                });
            }
        });
    }

    /** The shared listener of the pages' tagged views. */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an Integer tag are ignored.
        if (!(tag instanceof Integer)) {
            return;
        }
        switch ((Integer) tag) {
            case 20000:
                push(new RechargeCoinView(activity, this));
                break;
            case 1000:
                push(new MyInfoView(activity));
                break;
            case 2000:
                push(new BindEmailView(activity, this));
                break;
            case 5000:
                push(new ChangePasswordView(activity, this));
                break;
            case 6000:
                push(new OrderRecordView(activity));
                break;
            // Refresh: returns to the account page, then re-reads the account view, coins and
            // coupons.
            case 3000:
                popAll();
                accountView.resetView();
                accountView.updateLdCoinNumber();
                loadCoupons();
                break;
            case 1123:
                dismiss();
                break;
            case 1124:
                areaPopupShowing = true;
                break;
            case 1125:
                areaPopupShowing = false;
                break;
            default:
                break;
        }
    }

    /**
     * Only the new top is attached; the previous page leaves the layout but stays in the stack so
     * back can reattach it.
     */
    void push(BaseAccountView page) {
        stack.add(page);
        stackLayout.removeAllViews();
        stackLayout.addView(page);
        stackLayout.setVisibility(View.VISIBLE);
        updateTitle();
    }

    void popAll() {
        stack.clear();
        stackLayout.removeAllViews();
        stackLayout.setVisibility(View.GONE);
        updateTitle();
    }

    /** Back from the top page; the recharge page first steps back from its pay-mode part. */
    void back() {
        // With nothing pushed, back closes the whole centre.
        if (stack.isEmpty()) {
            dismiss();
            return;
        }
        BaseAccountView top = stack.get(stack.size() - 1);
        // A true showSelect means the recharge page stepped back within itself, so it stays on
        // top.
        if (top instanceof RechargeCoinView && ((RechargeCoinView) top).showSelect()) {
            return;
        }
        stack.remove(top);
        stackLayout.removeAllViews();
        if (stack.isEmpty()) {
            stackLayout.setVisibility(View.GONE);
        } else {
            // The page below becomes visible again with its existing view.
            stackLayout.addView(stack.get(stack.size() - 1));
        }
        updateTitle();
    }

    void updateTitle() {
        BaseAccountView top = stack.isEmpty() ? accountView : stack.get(stack.size() - 1);
        // An empty title falls back to ld_center_title_text. getIdentifier returns 0 when no
        // string has that name, and then the name itself is shown.
        String title = top.getTitle().isEmpty() ? "ld_center_title_text" : top.getTitle();
        int id = ResourceUtil.getIdentifier(activity, "string", title);
        titleTv.setText(id != 0 ? activity.getString(id) : title);
        backImg.setVisibility(top.isNeedBack() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the dialog's own cancel does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && !areaPopupShowing) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears current only when it names this dialog, so dismissing an older centre cannot
        // forget a newer one.
        if (current == this) {
            current = null;
        }
    }
}
