/*
 * Runs the recharge screen, from loading the pay offers for each country area to tracking the
 * payment. It loads those offers, lets the user pick a product from a two-column grid and then a
 * pay mode, creates an order, and polls the order status until it ends. loadRechargeModeList fills
 * the grid through showSpinner. The order button calls showPayModeLayout to switch from the amount
 * layout to the pay-mode layout. The charge button calls onCharge, which creates the order and
 * opens either an external link with a confirm dialog or an in-app pay dialog. The flags
 * isStopQuery and isSuccess are shared by the polling runnable and the dialog callbacks. Results
 * reach the caller's click listener as synthetic clicks on a throwaway view tagged with an event
 * code.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.PayAmountAdapter;
import com.ld.sdk.account.adapter.RechargeModeAdapter;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.entry.info.PayInfo;
import com.ld.sdk.account.entry.info.PayUrlBean;
import com.ld.sdk.account.listener.PayConfCallback;
import com.ld.sdk.account.listener.PayUrlCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.ui.dlg.AreaSelectCallback;
import com.ld.sdk.account.ui.dlg.AreaSpinnerPopup;
import com.ld.sdk.account.ui.dlg.GooglePayConfirmDialog;
import com.ld.sdk.account.ui.dlg.PayCloseListener;
import com.ld.sdk.account.ui.dlg.PayDialog;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.statistics.StatisticsManager;

import java.util.List;

public class RechargeCoinView extends BaseAccountView {
    /**
     * The activity passed to initView; toasts, the area popup and the pay dialogs use it.
     */
    Activity context;
    /**
     * Set to true to end polling. A final order status sets it, closing either pay dialog sets it,
     * and so does the 30 s timer after the web dialog reports success. onCharge clears it for each
     * new order.
     */
    boolean isStopQuery;
    /**
     * Holds the current area's products and the user's product choice; showPayModeLayout and
     * onCharge read the selection from it.
     */
    PayAmountAdapter ldBitAdapter;
    /**
     * The chosen mode's formatted discount price, a space, then its currency. onCharge sets it
     * before the order request, and the confirm dialog shows it.
     */
    private String mAmountHint;
    View mCountryAreaLayout;
    TextView mCountryAreaTv;
    String mCountryCode;
    View mDropDownLayout;
    GooglePayConfirmDialog mGooglePayConfirmDialog;
    /**
     * Receives event codes as clicks: 3000 when a recharge succeeds, and 1124 and 1125 when the
     * area popup opens and closes.
     */
    View.OnClickListener mListener;
    /**
     * The order that mRunnable polls; it is replaced each time an order is created.
     */
    String mOrderId;
    PayDialog mPayH5PageDialog;
    private TextView mRechargeAmountTv;
    View mRechargeLayout;
    RechargeModeAdapter mRechargeModeAdapter;
    private ListView mRechargeModeList;
    private View mSelectRechargeAmountLayout;
    /**
     * Bound to the main looper and created on the first successful order, so it stays null until
     * then. mRunnable is only posted after it exists.
     */
    Handler mWorkHandler;
    /**
     * One polling tick. Once stopped, the tick reports code 3000 to the listener only if the order
     * succeeded, and otherwise just ends. While polling and logged in, it queries the order and
     * reschedules itself. When the user is logged out, nothing is rescheduled, so polling ends
     * silently.
     */
    final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isStopQuery) {
                if (isSuccess) {
                    View view = new View(context);
                    view.setOnClickListener(mListener);
                    view.setTag(3000);
                    view.performClick();
                    return;
                }
                return;
            }
            if (UserAccountMgr.getInstance().isLogin()) {
                //订单查询
                LdAccountMgr.getInstance().queryOrder(mOrderId, new RequestCallback<OrderStatusBean>() {
                    @Override
                    public void callback(OrderStatusBean orderStatusBean) {
                        // Only a status containing SUCCESS or FAIL ends polling. A null or
                        // unsuccessful response, or any other status text, retries after 1.5 s.
                        // Because contains is used, a status such as PAY_SUCCESS also counts as
                        // final.
                        if (orderStatusBean != null && orderStatusBean.isSuccess() && (orderStatusBean.data.orderStatus.contains("SUCCESS") || orderStatusBean.data.orderStatus.contains("FAIL"))) {
                            if (orderStatusBean.data.orderStatus.contains("FAIL")) {
                                // A failed order shows the server's message and leaves isSuccess
                                // false, so the final tick reports nothing.
                                LdToastUitl.ToastMessage(context, orderStatusBean.msg);
                            } else {
                                isSuccess = true;
                                LdToastUitl.ToastMessage(context, ResourceUtil.getString(getContext(), "ld_recharge_success_text"));
                            }
                            isStopQuery = true;
                            // the web pay dialog, or the confirm dialog when the order was paid through the external link
                            if (mPayH5PageDialog != null) {
                                mPayH5PageDialog.dismiss();
                            }
                            if (mGooglePayConfirmDialog != null) {
                                mGooglePayConfirmDialog.dismiss();
                            }
                            // the next tick sees isStopQuery and ends the loop
                            mWorkHandler.post(mRunnable);
                        } else {
                            mWorkHandler.postDelayed(mRunnable, 1500L);
                        }
                    }
                });
            }
        }
    };
    /**
     * Set only by a successful status and cleared when a new order starts or a pay dialog is
     * closed; the final tick reads it to decide whether to report 3000.
     */
    boolean isSuccess = false;

    @Override
    public void resetView() {
    }

    public RechargeCoinView(Activity activity, View.OnClickListener listener) {
        super(activity);
        initView(activity, listener);
    }

    public void initView(final Activity activity, View.OnClickListener listener) {
        this.context = activity;
        this.mListener = listener;
        // Passing this as root attaches the layout and returns this, so the lookups below search
        // this whole view.
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getId(activity, "layout", "ld_recharge_coin_layout"), this);
        this.mRechargeLayout = ResourceUtil.findView(activity, "recharge_layout", view);
        this.mRechargeModeList = (ListView) ResourceUtil.findView(activity, "recharge_mode_list", view);
        this.mRechargeAmountTv = (TextView) ResourceUtil.findView(activity, "recharge_amount_tv", view);
        this.mDropDownLayout = ResourceUtil.findView(activity, "drop_down_layout", view);
        this.mCountryAreaTv = (TextView) ResourceUtil.findView(activity, "country_area_tv", view);
        this.mCountryAreaLayout = ResourceUtil.findView(activity, "country_area_layout", view);
        GridView gridView = (GridView) ResourceUtil.findView(activity, "customize_money", view);
        gridView.setNumColumns(2);
        this.mSelectRechargeAmountLayout = ResourceUtil.findView(activity, "select_recharge_amount_layout", view);
        this.ldBitAdapter = new PayAmountAdapter(activity);
        gridView.setAdapter(this.ldBitAdapter);
        ResourceUtil.findView(activity, "place_order_btn", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayModeLayout();
            }
        });
        ResourceUtil.findView(activity, "charge_btn", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCharge(activity);
            }
        });
        // Reported once per view, each time the recharge screen is built.
        StatisticsManager.getInstance().reportEvent("进入充值中心页面");
        // The request is asynchronous. Until it answers, the grid is empty and the order button
        // only shows the select-product toast.
        loadRechargeModeList(activity);
    }

    private void loadRechargeModeList(final Context context) {
        LdAccountMgr.getInstance().getPayConfList(new PayConfCallback() {
            @Override
            public void callback(List<PayConfBean.DataBean> areas) {
                // A null list only toasts. Two or more entries go through showSpinner with the
                // dropdown shown. One entry fills the amount grid and mCountryCode through it too,
                // with the dropdown hidden; zero entries leave the grid empty.
                if (areas != null) {
                    if (areas.size() > 1) {
                        showSpinner(areas);
                        mDropDownLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (areas.size() == 1) {
                        showSpinner(areas);
                    }
                    mDropDownLayout.setVisibility(View.GONE);
                    return;
                }
                LdToastUitl.ToastMessage(context, "get data error");
            }
        });
    }

    /**
     * Requires a non-empty list, because list.get(0) would throw on an empty one; the caller only
     * calls it for one or more areas. The first area is selected by default, and the dropdown
     * opens a popup listing every area.
     */
    final void showSpinner(final List<PayConfBean.DataBean> list) {
        PayConfBean.DataBean dataBean = list.get(0);
        this.ldBitAdapter.setData(dataBean.payChannelProductVos, dataBean.currencyLogo, -1);
        this.mCountryCode = dataBean.countryCode;
        this.mCountryAreaTv.setText(dataBean.countryName);
        // The listener is also set when there is only one area, but then the dropdown layout is
        // GONE and cannot be clicked.
        this.mDropDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's width is read on each click, so the popup gets the width the row has
                // at that moment.
                int width = mCountryAreaLayout.getWidth();
                AreaSpinnerPopup areaSpinnerPopup = new AreaSpinnerPopup(context, list, width, new AreaSelectCallback() {
                    @Override
                    public void callback(PayConfBean.DataBean area) {
                        // Picking an area replaces the grid products and changes the region code
                        // sent with the next order.
                        ldBitAdapter.setData(area.payChannelProductVos, area.currencyLogo, -1);
                        mCountryAreaTv.setText(area.countryName);
                        mCountryCode = area.countryCode;
                    }
                });
                // tell the listener that the area popup opens (1124) and closes (1125)
                View popupEvent = new View(context);
                popupEvent.setOnClickListener(mListener);
                popupEvent.setTag(1124);
                popupEvent.performClick();
                areaSpinnerPopup.showAsDropDown(mCountryAreaLayout);
                // The dismiss listener reuses popupEvent, so mListener gets the same view for the open
                // and close events.
                areaSpinnerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupEvent.setTag(1125);
                        popupEvent.performClick();
                    }
                });
            }
        });
    }

    /**
     * Switches back from the pay-mode layout to the amount layout. It returns true if it switched,
     * and false if the amount layout was already showing, so a caller can tell whether anything
     * changed.
     */
    public boolean showSelect() {
        if (this.mSelectRechargeAmountLayout.getVisibility() == View.GONE) {
            this.mSelectRechargeAmountLayout.setVisibility(View.VISIBLE);
            this.mRechargeLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    final void showPayModeLayout() {
        // An empty string means no product is selected. getSelectedCoin must not return null
        // here.
        if (this.ldBitAdapter.getSelectedCoin().equals("")) {
            Activity activity = this.context;
            LdToastUitl.ToastMessage(activity, ResourceUtil.getString(activity, "ld_select_product_text"));
            return;
        }
        StatisticsManager.getInstance().reportSelectAmount(this.ldBitAdapter.getSelectedCoin());
        this.mRechargeAmountTv.setText(this.ldBitAdapter.getSelectedCoin());
        this.mSelectRechargeAmountLayout.setVisibility(View.GONE);
        this.mRechargeLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on every call, so a pay mode chosen for an earlier product is not
        // carried over.
        this.mRechargeModeAdapter = new RechargeModeAdapter(this.context, this.ldBitAdapter.getPayChannelConfigs(), false);

        this.mRechargeModeList.setAdapter(this.mRechargeModeAdapter);
        this.mRechargeModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mRechargeModeAdapter.setSelectedPosition(position);
            }
        });
    }

    /**
     * mRechargeModeAdapter is only assigned in showPayModeLayout, so this method expects that
     * method to have run first.
     */
    final void onCharge(final Activity activity) {
        final PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean bean = this.mRechargeModeAdapter.getSelectedMode();
        if (bean == null) {
            LdToastUitl.ToastMessage(activity, ResourceUtil.getString(activity, "ld_please_select_pay_mode_text"));
            return;
        }
        PayInfo payInfo = new PayInfo();
        payInfo.payChannelConfId = bean.id;
        payInfo.payCurrency = bean.currency;
        payInfo.productName = "pay ldbit";
        payInfo.productId = this.ldBitAdapter.getSelectedId();
        // The area code set by showSpinner's default choice or by the last pick in the area popup.
        payInfo.regionCode = this.mCountryCode;
        // Computed before the request, so the confirm dialog built in the success callback already
        // has it.
        this.mAmountHint = CommonUtil.formatPrice(bean.discountPrice) + " " + bean.myCurrency;
        LdAccountMgr.getInstance().createOrder(payInfo, new PayUrlCallback() {
            @Override
            public void success(PayUrlBean payUrlBean) {
                // Set before either pay screen opens, so showGooglePay passes this new order id to
                // its dialog.
                mOrderId = payUrlBean.orderId;
                // Re-arms polling for the new order, with no success from an earlier one.
                isStopQuery = false;
                isSuccess = false;
                // osWeb 1 opens the pay link outside the app with a confirm dialog; any other
                // value uses the in-app pay dialog.
                if (bean.osWeb == 1) {
                    showGooglePay(payUrlBean.payUrl);
                } else {
                    showPayWebView(payUrlBean.payUrl);
                }
                if (mWorkHandler == null) {
                    mWorkHandler = new Handler(Looper.getMainLooper());
                }
                // The first status check runs 3 s after the order is created, and later checks run
                // every 1.5 s. A tick still pending from an earlier order is dropped first.
                mWorkHandler.removeCallbacks(mRunnable);
                mWorkHandler.postDelayed(mRunnable, 3000L);
            }

            @Override
            public void fail(String msg) {
                LdToastUitl.ToastMessage(activity, msg);
            }
        });
        // Reported as soon as the request is sent, before its result is known; it still fires when
        // createOrder later fails.
        StatisticsManager.getInstance().reportPayOrder(String.valueOf(bean.price), bean.currency, bean.payChannelType, this.ldBitAdapter.getSelectedCoin(), String.valueOf(bean.price), String.valueOf(bean.discountPrice));
    }

    final void showPayWebView(String url) {
        this.mPayH5PageDialog = new PayDialog(this.context, url, new PayCloseListener() {
            // After the dialog reports success, polling gets 30 s more to see a final status and
            // is then stopped. isSuccess is left alone, so a success found in that time is still
            // reported.
            public void success() {
                mRechargeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isStopQuery) {
                            isStopQuery = true;
                        }
                    }
                }, 30000L);
            }

            @Override
            public void closePay() {
                // Closing the pay dialog stops polling and drops any success, so the next tick
                // reports nothing even if the order is later paid.
                isStopQuery = true;
                isSuccess = false;
            }
        });
    }

    /**
     * The link opens first, and then the confirm dialog is built with the current order id and
     * amount hint, both set by onCharge.
     */
    final void showGooglePay(String link) {
        CommonUtil.openLink(getContext(), CommonUtil.LINK_TARGET, link);
        String bitPayment = ResourceUtil.getString(getContext(), "ld_bit_payment_text");
        this.mGooglePayConfirmDialog = new GooglePayConfirmDialog(getContext(), this.mOrderId, this.mAmountHint, bitPayment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's button stops polling and clears success before dismissing, so the
                // last tick reports no 3000.
                isStopQuery = true;
                isSuccess = false;
                if (mGooglePayConfirmDialog != null && mGooglePayConfirmDialog.isShowing()) {
                    mGooglePayConfirmDialog.dismiss();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        // Unlike the two agreement views, this returns a string resource name rather than literal
        // text.
        return "ld_recharge_center_text";
    }

    @Override
    public boolean isNeedBack() {
        return true;
    }
}
