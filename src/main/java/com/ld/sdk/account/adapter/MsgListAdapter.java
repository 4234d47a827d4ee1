/*
 * Binds a list of AccountMsgInfo to rows of the message layout, reusing each recycled row's
 * MsgItemHolder from its tag. The list is held by reference, so changes the caller makes show once
 * the adapter is refreshed; getCount needs it to be non-null.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The user's messages: icon, title and content per row.
 */
public class MsgListAdapter extends BaseAdapter {
    Context context;
    List<AccountMsgInfo> msgs;

    public MsgListAdapter(Context context, List<AccountMsgInfo> msgs) {
        this.context = context;
        this.msgs = msgs;
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MsgItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_msg_list_item_layout"), null);
            holder = new MsgItemHolder(this);
            holder.iconView = (ImageView) ResourceUtil.findView(context, "msg_icon_img", view);
            holder.nameView = (TextView) ResourceUtil.findView(context, "msg_title_tv", view);
            holder.descView = (TextView) ResourceUtil.findView(context, "msg_desc_tv", view);
            view.setTag(holder);
        } else {
            holder = (MsgItemHolder) view.getTag();
        }
        AccountMsgInfo msg = msgs.get(position);
        // An empty image url hides the icon. The icon is made visible again explicitly because a
        // recycled row may have been hidden by an earlier message without an image.
        if (CommonUtil.isEmpty(msg.msgImgUrl)) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(msg.msgImgUrl).into(holder.iconView);
        }
        holder.nameView.setText(msg.msgTitle);
        holder.descView.setText(msg.msgContent);
        return view;
    }
}
