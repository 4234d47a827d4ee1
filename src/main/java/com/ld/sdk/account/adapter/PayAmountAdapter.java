/*
 * Supplies top-up amount rows to an adapter view. setData loads one pay channel's products,
 * appending a synthetic "other amounts" entry when a product URL is configured, and getView draws
 * each entry with a checked or unchecked background. PayAmountClickListener changes the selection
 * by writing the package-visible fields directly. getSelectedCoin and getSelectedCurrency return
 * an empty string when nothing is selected. getSelectedId and getPayChannelConfigs index items
 * directly, so they need a valid selection.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class PayAmountAdapter extends BaseAdapter {
    Context context;
    /**
     * The adapter's own list, cleared and refilled by setData rather than replaced.
     */
    List<PayConfBean.DataBean.PayChannelProductVosBean> items = new ArrayList<>();
    /**
     * Optional listener, called by PayAmountClickListener after each selection toggle with a null
     * parent and the position passed as both position and id.
     */
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * -1 means nothing is selected.
     */
    int selectedPosition = -1;
    /**
     * Re-read from the SDK config on every setData. A non-empty value both adds the other-amounts
     * entry and makes the last row open the product page instead of being selectable.
     */
    String productUrl;
    private String payChannel;
    /**
     * Localized label cached at construction. It is also the countryCode that marks the synthetic
     * entry.
     */
    private String otherAmountsText;

    public PayAmountAdapter(Context context) {
        this.context = context;
        this.otherAmountsText = ResourceUtil.getString(context, "ld_other_amounts_text");
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(
        List<PayConfBean.DataBean.PayChannelProductVosBean> dataList, 
        String payChannel, 
        int selectedPosition
    ) {
        this.payChannel = payChannel;
        this.productUrl = LdAccountMgr.getInstance().getSdkConfig().productUrl;
        // An "other amounts" entry is appended when a product URL is configured
        if (dataList.isEmpty() || 
              !dataList.get(dataList.size() - 1).countryCode.equals(this.otherAmountsText)) {
            if (!CommonUtil.isEmpty(this.productUrl)) {
                // Checking the last entry's countryCode keeps repeated setData calls on the same
                // list from appending a second entry. The caller's dataList itself gains the
                // entry, and an empty list ends up holding only that row.
                PayConfBean.DataBean.PayChannelProductVosBean payChannelProductVosBean = new PayConfBean.DataBean.PayChannelProductVosBean();
                payChannelProductVosBean.countryCode = this.otherAmountsText;
                dataList.add(payChannelProductVosBean);
            }
        }
        // Copying into the cleared owned list means later edits to dataList stay out of the
        // adapter until the next setData.
        this.items.clear();
        this.items.addAll(dataList);
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> getPayChannelConfigs() {
        // With no selection this indexes -1 and throws. Each channel config of the selected
        // product is given that product's price and currency in place before the list is returned.
        PayConfBean.DataBean.PayChannelProductVosBean payChannelProductVosBean = this.items.get(this.selectedPosition);
        List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> payChannelConfigVos = payChannelProductVosBean.payChannelConfigVos;
        for (PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean payChannelConfigVosBean : payChannelConfigVos) {
            payChannelConfigVosBean.price = payChannelProductVosBean.price;
            payChannelConfigVosBean.myCurrency = payChannelProductVosBean.currency;
        }
        return payChannelConfigVos;
    }

    public String getSelectedCoin() {
        // For example, a selected coin value of 600 gives "600", and no selection gives "".
        if (this.selectedPosition == -1) {
            return "";
        }
        return "" + this.items.get(this.selectedPosition).coin;
    }

    public String getSelectedCurrency() {
        if (this.selectedPosition == -1) {
            return "";
        }
        return "" + this.items.get(this.selectedPosition).currency;
    }

    public int getSelectedId() {
        // Unlike the two getters above, there is no -1 guard here, so a selection must exist.
        return this.items.get(this.selectedPosition).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PayAmountViewHolder payAmountViewHolder;
        // Views are looked up only for newly inflated rows, and recycled rows reuse the holder
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(ResourceUtil.getIdentifier(this.context, "layout", "ld_ldbit_item_layout"), null);
            payAmountViewHolder = new PayAmountViewHolder(this);
            payAmountViewHolder.coinText = (TextView) ResourceUtil.findView(this.context, "ldbit_tx", view);
            payAmountViewHolder.moneyText = (TextView) ResourceUtil.findView(this.context, "money_tx", view);
            payAmountViewHolder.otherAmountText = (TextView) ResourceUtil.findView(this.context, "other_amount_tx", view);
            payAmountViewHolder.itemLayout = ResourceUtil.findView(this.context, "item_layout", view);
            view.setTag(payAmountViewHolder);
        } else {
            payAmountViewHolder = (PayAmountViewHolder) view.getTag();
        }
        // Both branches set a background, so recycled rows drop any stale checked state.
        if (this.selectedPosition == position) {
            payAmountViewHolder.itemLayout.setBackgroundResource(ResourceUtil.getIdentifier(this.context, "drawable", "ld_ldbit_item_checked_bg"));
        } else {
            payAmountViewHolder.itemLayout.setBackgroundResource(ResourceUtil.getIdentifier(this.context, "drawable", "ld_ldbit_item_check_bg"));
        }
        PayConfBean.DataBean.PayChannelProductVosBean payChannelProductVosBean = this.items.get(position);
        payAmountViewHolder.coinText.setText("" + payChannelProductVosBean.coin);
        // These are bound even for the other-amounts entry, whose coin and price views are hidden
        // just below.
        payAmountViewHolder.moneyText.setText(CommonUtil.formatPrice(payChannelProductVosBean.price) + " " + payChannelProductVosBean.currency);
        // The "other amounts" row is recognized only by its countryCode matching the localized
        // label, so every item needs a non-null countryCode.
        if (payChannelProductVosBean.countryCode.equals(this.otherAmountsText)) {
            payAmountViewHolder.coinText.setVisibility(View.GONE);
            payAmountViewHolder.moneyText.setVisibility(View.GONE);
            payAmountViewHolder.otherAmountText.setVisibility(View.VISIBLE);
        } else {
            payAmountViewHolder.coinText.setVisibility(View.VISIBLE);
            payAmountViewHolder.moneyText.setVisibility(View.VISIBLE);
            payAmountViewHolder.otherAmountText.setVisibility(View.GONE);
        }
        // A fresh listener is created on every bind, so it captures the row's current position
        // rather than one from before recycling.
        payAmountViewHolder.itemLayout.setOnClickListener(new PayAmountClickListener(this, position, payAmountViewHolder));
        return view;
    }
}
