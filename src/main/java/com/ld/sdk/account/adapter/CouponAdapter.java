/*
 * Supplies coupon rows to a list view by inflating a row layout, caching its views in a
 * CouponViewHolder stored as the row's tag, and binding one CouponBean per row. The row's text
 * depends on two codes. A useStatus of 0 swaps the validity line for a condition message and greys
 * the amounts. A couponType of 1 shows a percentage discount, while any other type shows the coin
 * total left after deduction. setSelectedIndex picks one row and redraws, so getView can give that
 * row the selected background.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<CouponBean> coupons;
    /**
     * -1 means no row is selected, so no position matches in getView until setSelectedIndex is
     * called.
     */
    private int selectedIndex = -1;
    /**
     * Coin total used only by non-percentage coupons, whose row shows totalCoin minus the coupon's
     * deductionCoin.
     */
    private int totalCoin;

    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next redraw.
     */
    public CouponAdapter(Context context, List<CouponBean> coupons, int totalCoin) {
        this.coupons = coupons;
        this.context = context;
        this.totalCoin = totalCoin;
    }

    @Override
    public int getCount() {
        return this.coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return this.coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CouponViewHolder couponViewHolder;
        // A recycled row already carries its holder as the tag, so the resource lookups run only
        // when a new row is inflated.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(ResourceUtil.getIdentifier(this.context, "layout", "ld_pay_coupon_item_layout"), null);
            couponViewHolder = new CouponViewHolder(this);
            couponViewHolder.couponName = (TextView) ResourceUtil.findView(this.context, "coupon_name_tv", view);
            couponViewHolder.validToText = (TextView) ResourceUtil.findView(this.context, "coupon_valid_to_tv", view);
            couponViewHolder.discountText = (TextView) ResourceUtil.findView(this.context, "discount_tv", view);
            couponViewHolder.highestText = (TextView) ResourceUtil.findView(this.context, "highest_tv", view);
            couponViewHolder.rootLayout = ResourceUtil.findView(this.context, "root_layout", view);
            view.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder) view.getTag();
        }
        CouponBean couponBean = this.coupons.get(position);
        couponViewHolder.couponName.setText(couponBean.couponDesc);
        // When useStatus is 0, the validity line becomes a condition message chosen by couponType.
        // Types other than 1 and 2 leave the text as it was.
        if (couponBean.useStatus == 0) {
            if (couponBean.couponType == 1) {
                couponViewHolder.validToText.setText(ResourceUtil.getString(this.context, "ld_condition_not_discount_reached_text"));
            } else if (couponBean.couponType == 2) {
                couponViewHolder.validToText.setText(ResourceUtil.getString(this.context, "ld_condition_not_reached_text"));
            }
        } else if (couponBean.minDate == 0) {
            couponViewHolder.validToText.setText(ResourceUtil.getString(this.context, "ld_permanently_valid_text"));
        } else {
            couponViewHolder.validToText.setText(ResourceUtil.getString(this.context, "ld_valid_to_text") + "  " + CommonUtil.formatDate(couponBean.minDate));
        }
        if (couponBean.couponType == 1) {
            // couponRight is the fraction still paid. For example, "0.8" gives 100 - 80 = 20,
            // shown as "20%OFF". It is rounded to the nearest whole percent, so "0.6" shows
            // "40%OFF", and parseFloat throws on null or non-numeric text.
            int percentOff = Math.round(100.0f - (Float.parseFloat(couponBean.couponRight) * 100.0f));
            couponViewHolder.discountText.setText(percentOff + "%OFF");
            // A maxNum of 0 hides the maximum-deduction line. Any other value is appended directly
            // to its label.
            if (couponBean.maxNum == 0) {
                couponViewHolder.highestText.setVisibility(View.GONE);
            } else {
                couponViewHolder.highestText.setVisibility(View.VISIBLE);
                couponViewHolder.highestText.setText(ResourceUtil.getString(this.context, "ld_maximum_deductible_text") + couponBean.maxNum);
            }
        } else {
            // For non-percentage coupons, a nonzero useCondition is substituted into the localized
            // format string, and 0 hides the line.
            if (couponBean.useCondition != 0) {
                String meetAvailable = ResourceUtil.getString(this.context, "ld_meet_available_text");
                couponViewHolder.highestText.setText(String.format(meetAvailable, couponBean.useCondition));
                couponViewHolder.highestText.setVisibility(View.VISIBLE);
            } else {
                couponViewHolder.highestText.setVisibility(View.GONE);
                couponViewHolder.highestText.setText(ResourceUtil.getString(this.context, "ld_no_limitation_condition_text"));
            }
            // For example, totalCoin 100 with deductionCoin 30 shows "70".
            couponViewHolder.discountText.setText(String.valueOf(this.totalCoin - couponBean.deductionCoin));
        }
        // Both branches set a background, so a recycled row never keeps the highlight of the
        // position it showed before.
        if (this.selectedIndex == position) {
            couponViewHolder.rootLayout.setBackgroundResource(ResourceUtil.getIdentifier(this.context, "drawable", "ld_select_item_selected_bg"));
        } else {
            couponViewHolder.rootLayout.setBackgroundResource(ResourceUtil.getIdentifier(this.context, "drawable", "ld_select_item_default_bg"));
        }
        // Colors are set in both branches for the same recycling reason. Status 0 gets red
        // validity text and grey amounts, and any other status gets the reverse.
        if (couponBean.useStatus == 0) {
            couponViewHolder.validToText.setTextColor(Color.parseColor("#FF3333"));
            couponViewHolder.discountText.setTextColor(Color.parseColor("#999999"));
            couponViewHolder.highestText.setTextColor(Color.parseColor("#999999"));
        } else {
            couponViewHolder.validToText.setTextColor(Color.parseColor("#999999"));
            couponViewHolder.discountText.setTextColor(Color.parseColor("#FF0000"));
            couponViewHolder.highestText.setTextColor(Color.parseColor("#FF0000"));
        }
        return view;
    }

    /**
     * Pass -1 to clear the selection. The index is not range-checked, so a value matching no
     * position highlights nothing.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }
}
