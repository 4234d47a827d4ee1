package com.ld.sdk.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class WelfareTaskAdapter extends BaseAdapter {
    private List<String> items;
    private Context mContext;

    public WelfareTaskAdapter(Context context, List<String> strings) {
        //填充示例数据
        strings.add("1");
        strings.add("2");
        strings.add("3");
        // The three adds change the caller's list before it is kept. A list passed in with 2
        // entries ends with 5 rows, and an unmodifiable list makes the constructor throw.
        items = strings;
        mContext = context;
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
        WelfareTaskHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(ResourceUtil.getResourceId(mContext,
                    "layout", "ld_welfare_item_layout"), null);
            holder = new WelfareTaskHolder(this);
            holder.taskNameView = (TextView) ResourceUtil.findView(mContext,
                    "task_name_tv",
                    view);
            holder.taskDescView = (TextView) ResourceUtil.findView(mContext,
                    "task_desc_tv",
                    view);
            holder.rewardView = (TextView) ResourceUtil.findView(mContext,
                    "reward_tv",
                    view);
            holder.periodView = (TextView) ResourceUtil.findView(mContext,
                    "period_validity_tv",
                    view);
            holder.stateView = (TextView) ResourceUtil.findView(mContext,
                    "state_tv",
                    view);
            view.setTag(holder);
        } else {
            holder = (WelfareTaskHolder) view.getTag();
        }

        holder.taskNameView.setText("任务名称");
        holder.taskDescView.setText("这里是任务说明");
        holder.rewardView.setText("9999");
        holder.periodView.setText("7D15H");
        // Position 1 is the second row. For example, with the list holding 1, 2 and 3, only the
        // row for 2 gets the uncompleted text and colour.
        if (position == 1) {
            holder.stateView.setText(mContext.getString(ResourceUtil.getResourceId(mContext, "string", "ld_un_completed_text")));
            holder.stateView.setTextColor(Color.parseColor("#FFD521"));
            holder.stateView.setBackgroundResource(ResourceUtil.getResourceId(mContext, "drawable",
                    "ld_welfare_item_btn_bg"));
        } else {
            //已完成按钮不显示背景
            holder.stateView.setText(mContext.getString(ResourceUtil.getResourceId(mContext, "string", "ld_completed_text")));
            holder.stateView.setTextColor(Color.parseColor("#80000000"));
            // Resetting the background to 0 clears the button drawable that a recycled row may
            // carry over from position 1.
            holder.stateView.setBackgroundResource(0);
        }
        return view;
    }
}
