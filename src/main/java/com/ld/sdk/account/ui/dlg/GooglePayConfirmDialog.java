package com.ld.sdk.account.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Shown while an order is paid through a link opened outside the app; shows itself at once. The
 * close icon goes to the caller's listener. "Paid" shows a checking note for 5 s, then tells the user
 * that no successful payment was found yet (the caller's polling ends the payment when it finds one).
 */
public class GooglePayConfirmDialog extends Dialog {

    public GooglePayConfirmDialog(Context context, String orderId, String amountHint, String bitPayment, View.OnClickListener listener) {
        super(context, ResourceUtil.getIdentifier(context, "style", "KKKDialog"));
        View root = ResourceUtil.inflateLayout(context, "ld_google_pay_confirm_dialog_layout", null);
        ((TextView) ResourceUtil.findView(context, "pay_way_tv", root)).setText(bitPayment);
        ((TextView) ResourceUtil.findView(context, "order_id_tv", root)).setText(orderId);
        ((TextView) ResourceUtil.findView(context, "amount_tv", root)).setText(amountHint);
        ResourceUtil.findView(context, "confirm_close_img", root).setOnClickListener(listener);
        LinearLayout checkingLayout = (LinearLayout) ResourceUtil.findView(context, "checking_layout", root);
        Runnable hideTask = new OrderToastRunnable(this, checkingLayout);
        ResourceUtil.findView(context, "paid_btn", root).setOnClickListener(new ShowDelayClickListener(this, checkingLayout, hideTask));
        setOnDismissListener(new RemoveCallbacksOnDismiss(this, checkingLayout, hideTask));
        setCancelable(false);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        show();
    }
}
