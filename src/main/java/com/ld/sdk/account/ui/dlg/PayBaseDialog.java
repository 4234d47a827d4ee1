package com.ld.sdk.account.ui.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.RechargeModeAdapter;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Game pay: confirm creates the order, whose answer lists the country areas; the chosen area's pay
 * modes are listed, and "pay now" opens the pay page for the chosen mode (web pay in a PayDialog, or a
 * link outside the app with a GooglePayConfirmDialog). The order is then polled until it succeeds or
 * fails. Every end reaches the caller's PayCallback once; a failure is first shown in a pay-fail dialog.
 */
public class PayBaseDialog extends Dialog {
    final Activity activity;
    final LdGamePayInfo payInfo;
    final PayCallback payCallback;
    TextView countryAreaText;
    ListView countryAreaListView;
    CreateOrderBean.DataBean orderInfo;
    View countryAreaLayout;
    View payLayout;
    boolean loading;
    String orderId;
    Handler handler;
    final Runnable queryOrderRunnable = new QueryOrderRunnable(this);
    int selectedIndex;
    RechargeModeAdapter countryAdapter;
    List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> payConfigs;
    String currency;
    private final Runnable loadingRunnable = new LoadingRunnable(this);
    private final View loadingView;
    private final View confirmBtn;
    private final View payBtn;
    private final View areaLayout;
    private final TextView areaText;
    private final ListView payModeList;
    private PayDialog webPayDialog;
    private GooglePayConfirmDialog confirmDialog;

    public PayBaseDialog(final Activity activity, LdGamePayInfo info, final PayCallback callback) {
        super(activity, ResourceUtil.getIdentifier(activity, "style", "KKKDialog"));
        this.activity = activity;
        this.payInfo = info;
        this.payCallback = new PayCallback() {
            @Override
            public void paySuccess(String userId, String orderId, String time) {
                callback.paySuccess(userId, orderId, time);
            }

            @Override
            public void payFail(final String msg) {
                // the caller hears of the failure once the user has seen it
                BaseDialog.createPayFail(activity, msg, new ActionCallback() {
                    @Override
                    public void onAction() {
                        callback.payFail(msg);
                    }
                }).show();
            }

            @Override
            public void payCancel() {
                callback.payCancel();
            }
        };
        View root = ResourceUtil.inflateLayout(activity, "ld_pay_dialog_layout", null);
        countryAreaText = (TextView) ResourceUtil.findView(activity, "pay_title_tv", root);
        payLayout = ResourceUtil.findView(activity, "pay_layout", root);
        countryAreaLayout = ResourceUtil.findView(activity, "country_area_layout", root);
        loadingView = ResourceUtil.findView(activity, "pay_loading_layout", root);
        confirmBtn = ResourceUtil.findView(activity, "confirm_btn", root);
        payBtn = ResourceUtil.findView(activity, "pay_btn", root);
        areaLayout = ResourceUtil.findView(activity, "area_layout", root);
        areaText = (TextView) ResourceUtil.findView(activity, "area_tv", root);
        payModeList = (ListView) ResourceUtil.findView(activity, "pay_mode_list", root);
        ((TextView) ResourceUtil.findView(activity, "product_name_tv", root)).setText(info.tradeName);
        ((TextView) ResourceUtil.findView(activity, "product_price_tv", root)).setText(CommonUtil.formatPrice(info.commodityPrice) + " " + info.currencyType);
        ResourceUtil.findView(activity, "pay_dialog_close_img", root).setOnClickListener(new DialogCancelClickListener(this));
        ResourceUtil.findView(activity, "pay_cancel_btn", root).setOnClickListener(new PayCancelClickListener(this));
        ResourceUtil.findView(activity, "recharge_tv", root).setOnClickListener(new AccountCancelClickListener(this));
        ResourceUtil.findView(activity, "country_area_back_btn", root).setOnClickListener(new ActionClickListener(this));
        areaLayout.setOnClickListener(new CountryAreaClickListener(this, root));
        payModeList.setOnItemClickListener(new SelectItemListener(this));
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayOrder();
            }
        });
        showPayView();
        // closes only through its buttons, each of which reports the outcome
        setCancelable(false);
        setContentView(root);
    }

    void showPayView() {
        countryAreaText.setText(ResourceUtil.getString(getContext(), "ld_pay_title_text"));
        payLayout.setVisibility(View.VISIBLE);
        countryAreaLayout.setVisibility(View.GONE);
    }

    void requestCreateOrder() {
        confirmBtn.setEnabled(false);
        // the loading view shows only when the answer takes a while
        loadingView.postDelayed(loadingRunnable, 300L);
        LdAccountMgr.getInstance().createGameOrder(payInfo, new CreateOrderCallback(this));
    }

    void showLoading(boolean show) {
        loading = show;
        if (!show) {
            loadingView.removeCallbacks(loadingRunnable);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Selects the area at pos of the order's pay configuration and lists its pay modes. */
    void selectPayItem(int pos) {
        PayConfBean.DataBean area = orderInfo.payConfigVos.get(pos);
        PayConfBean.DataBean.PayChannelProductVosBean product = area.payChannelProductVos.get(0);
        payConfigs = product.payChannelConfigVos;
        for (PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean config : payConfigs) {
            config.price = product.price;
            config.myCurrency = product.currency;
        }
        currency = product.currency;
        areaText.setText(area.countryName);
        countryAdapter = new RechargeModeAdapter(activity, payConfigs, true);
        payModeList.setAdapter(countryAdapter);
        selectedIndex = 0;
        countryAdapter.setSelectedPosition(0);
        confirmBtn.setVisibility(View.GONE);
        areaLayout.setVisibility(View.VISIBLE);
        payModeList.setVisibility(View.VISIBLE);
        payBtn.setVisibility(View.VISIBLE);
    }

    void requestPayOrder() {
        PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean config = payConfigs.get(selectedIndex);
        LdAccountMgr.getInstance().payGameOrder(orderId, config, new PayOrderCallback(this, config));
    }

    /** Opens the pay link outside the app and waits in a confirm dialog; its close icon cancels. */
    void openPayUrl(String url, double discountPrice) {
        CommonUtil.openLink(activity, CommonUtil.LINK_TARGET, url);
        confirmDialog = new GooglePayConfirmDialog(activity, orderId, CommonUtil.formatPrice(discountPrice) + " " + currency,
                ResourceUtil.getString(activity, "ld_pay_title_text"), new PayCancelClickListener(this));
    }

    /** Loads the pay page in a PayDialog; closing it cancels. */
    void openWebPay(String url) {
        webPayDialog = new PayDialog(activity, url, new PayDialogCloseListener(this));
    }

    /** Also stops polling and closes the pay page this dialog opened. */
    @Override
    public void dismiss() {
        if (handler != null) {
            handler.removeCallbacks(queryOrderRunnable);
        }
        if (webPayDialog != null) {
            webPayDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        super.dismiss();
    }
}
