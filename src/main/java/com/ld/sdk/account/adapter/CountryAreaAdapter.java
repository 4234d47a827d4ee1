package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CountryAreaAdapter extends BaseAdapter {
    private List<PayConfBean.DataBean> items = new ArrayList<>();
    private Context mContext;
    /**
     * Defaults to 0, so the first row is highlighted until a selection is set.
     */
    private int selectedPosition;

    public CountryAreaAdapter(Context context, List<PayConfBean.DataBean> infos) {
        mContext = context;
        // Replaces the empty list created at the field, so the adapter shares the caller's list
        // and reflects its later changes.
        items = infos;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CountryAreaHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(ResourceUtil.getResourceId(mContext,
                    "layout", "ld_country_area_select_item_layout"), null);
            holder = new CountryAreaHolder(this);
            holder.countryView = (TextView) ResourceUtil.findView(mContext,
                    "country_area",
                    view);
            holder.bgLayout = (FrameLayout) ResourceUtil.findView(mContext,
                    "country_area_bg_layout",
                    view);
            view.setTag(holder);
        } else {
            holder = (CountryAreaHolder) view.getTag();
        }

        //刷新item选中状态
        if (position == selectedPosition) {
            holder.bgLayout.setBackgroundResource(ResourceUtil.getResourceId(mContext, "drawable", "ld_country_area_selected_bg"));
        } else {
            // Clearing to 0 is needed because a recycled row may still carry the highlight from an
            // earlier position. For example, with selection 2, a view that showed row 2 and is
            // reused for row 5 loses the selected background here.
            holder.bgLayout.setBackgroundResource(0);
        }

        //刷新item内容
        PayConfBean.DataBean info = items.get(position);
        holder.countryView.setText(info.countryName);

        return view;
    }
}
