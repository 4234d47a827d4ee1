/*
 * Builds the order list page once, in its constructor: it inflates the layout, asks LdAccountMgr
 * for the order list, and when the callback answers adds one inflated row per order to the list
 * layout. A null answer only shows a load-fail toast. An empty list shows the no-order note. The
 * page keeps no state, so resetView does nothing. AccountCenterDialog reads getTitle and
 * isNeedBack for its title bar and back icon.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.OrderRecordBean;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Order records (tag 6000): the account's orders, newest first, one row each with the order id,
 * its LD coins (a recharge) or the game's order id (a game order), and the status.
 */
public class OrderRecordView extends BaseAccountView {

    public OrderRecordView(final Activity context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "ld_order_record_layout"), this);
        final LinearLayout listLayout = (LinearLayout) ResourceUtil.findView(context, "order_list_layout", view);
        final View noOrderTv = ResourceUtil.findView(context, "no_order_tv", view);
        // The request starts in the constructor, so every push of a new OrderRecordView fetches
        // the list again; rows are appended to whatever the list layout already holds.
        LdAccountMgr.getInstance().getOrderList(new RequestCallback<List<OrderRecordBean>>() {
            @Override
            public void callback(List<OrderRecordBean> orders) {
                // Null marks a failed load: after the toast, the list and the no-order note are
                // left as the layout defines them.
                if (orders == null) {
                    LdToastUitl.ToastMessage(context, ResourceUtil.getString(context, "ld_load_fail_text"));
                    return;
                }
                noOrderTv.setVisibility(orders.isEmpty() ? VISIBLE : GONE);
                for (OrderRecordBean order : orders) {
                    // Passing false returns the row itself, laid out with listLayout's params, and
                    // leaves attaching it to the addView below. A non-null cpOrderId fills the
                    // content text; otherwise coin is formatted into ld_order_coins_text, so a
                    // null cpOrderId with coin 100 shows that text with 100.
                    View row = LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "ld_order_record_item_layout"), listLayout, false);
                    ((TextView) ResourceUtil.findView(context, "order_id_tv", row)).setText(order.orderId);
                    ((TextView) ResourceUtil.findView(context, "order_content_tv", row)).setText(order.cpOrderId != null
                            ? order.cpOrderId : String.format(ResourceUtil.getString(context, "ld_order_coins_text"), order.coin));
                    ((TextView) ResourceUtil.findView(context, "order_status_tv", row)).setText(order.orderStatus);
                    listLayout.addView(row);
                }
            }
        });
    }

    @Override
    public void resetView() {
    }

    @Override
    public String getTitle() {
        // This is a string resource name, not display text; updateTitle in the centre resolves it
        // and shows the raw name if no such string exists.
        return "ld_center_order_record_text";
    }

    @Override
    public boolean isNeedBack() {
        // The centre's back icon is shown while this page is on top.
        return true;
    }
}
