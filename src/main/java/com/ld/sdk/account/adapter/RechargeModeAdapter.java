/*
 * Shows the pay channels of one product as rows and tracks one selected index. The constructor
 * sets selectedPosition to 0 or -1, setSelectedPosition moves it and redraws the rows, and
 * getSelectedMode reads it back with a range check. getView marks the row at that index with the
 * check text and the selected background. Rows reuse their RechargeModeHolder from the view's tag.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The pay modes (channels) of one product with one selected row. selectFirst starts with the first
 * mode selected; otherwise nothing is selected until setSelectedPosition.
 */
public class RechargeModeAdapter extends BaseAdapter {
    Context context;
    List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> modes;
    /**
     * -1 means no selection. setSelectedPosition stores any int unchecked, and getSelectedMode
     * treats anything outside the list as no selection.
     */
    int selectedPosition;

    public RechargeModeAdapter(Context context, List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> modes,
                               boolean selectFirst) {
        this.context = context;
        this.modes = modes;
        // selectFirst with three modes gives 0; with an empty list it gives -1, so no selection
        // points past the end; without selectFirst it is -1.
        this.selectedPosition = selectFirst && !modes.isEmpty() ? 0 : -1;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Redrawing every row moves the check mark and background from the old row to the new one.
        notifyDataSetChanged();
    }

    /** The selected mode, or null when none is selected. */
    public PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean getSelectedMode() {
        // E.g. with three modes, index 3 or -1 yields null, as does an index left over after the
        // list shrank.
        return selectedPosition >= 0 && selectedPosition < modes.size() ? modes.get(selectedPosition) : null;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RechargeModeHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_recharge_mode_item_layout"), null);
            holder = new RechargeModeHolder(this);
            holder.iconView = (ImageView) ResourceUtil.findView(context, "mode_icon_img", view);
            holder.nameText = (TextView) ResourceUtil.findView(context, "mode_name_tv", view);
            holder.priceText = (TextView) ResourceUtil.findView(context, "mode_price_tv", view);
            holder.originalPriceText = (TextView) ResourceUtil.findView(context, "mode_original_price_tv", view);
            holder.checkText = (TextView) ResourceUtil.findView(context, "mode_check_tv", view);
            holder.itemLayout = ResourceUtil.findView(context, "mode_item_layout", view);
            view.setTag(holder);
        } else {
            holder = (RechargeModeHolder) view.getTag();
        }
        PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean mode = modes.get(position);
        if (CommonUtil.isEmpty(mode.iconUrl)) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(mode.iconUrl).into(holder.iconView);
        }
        holder.nameText.setText(mode.payChannelType);
        // The shown price is the formatted discountPrice, a space, then the product currency
        // copied into myCurrency.
        holder.priceText.setText(CommonUtil.formatPrice(mode.discountPrice) + " " + mode.myCurrency);
        // the original price shows only when the channel gives a discount
        holder.originalPriceText.setText(CommonUtil.formatPrice(mode.price) + " " + mode.myCurrency);
        // Equal prices hide the original price, e.g. 4.99 and 4.99; visibility is set both ways
        // for recycled rows.
        holder.originalPriceText.setVisibility(mode.discountPrice < mode.price ? View.VISIBLE : View.GONE);
        boolean selected = position == selectedPosition;
        // INVISIBLE rather than GONE keeps the check mark's space, so rows keep the same layout
        // whether selected or not.
        holder.checkText.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // The background is set in both cases so a recycled row drops the selected look of the row
        // it showed before.
        holder.itemLayout.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable",
                selected ? "ld_select_item_selected_bg" : "ld_select_item_default_bg"));
        return view;
    }
}
