/*
 * Holds the views of one message row, looked up by resource name through ResourceUtil with the
 * adapter's mContext. The long-press and layout listeners in this package read contentText and
 * contentLayout from it.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

public class MessageViewHolder {
    final MsgViewPagerAdapter adapter;
    ImageView icon;
    TextView timeText;
    TextView contentText;
    LinearLayout contentLayout;
    View bottomLine;

    /**
     * The view must come from a layout holding msg_img, msg_tv, msg_time_tv, msg_content_layout
     * and bottom_line, and msg_content_layout is cast to LinearLayout.
     */
    public MessageViewHolder(MsgViewPagerAdapter adapter, View view) {
        this.adapter = adapter;
        this.icon = (ImageView) ResourceUtil.findView(adapter.mContext, "msg_img", view);
        this.contentText = (TextView) ResourceUtil.findView(adapter.mContext, "msg_tv", view);
        this.timeText = (TextView) ResourceUtil.findView(adapter.mContext, "msg_time_tv", view);
        this.contentLayout = (LinearLayout) ResourceUtil.findView(adapter.mContext, "msg_content_layout", view);
        this.bottomLine = ResourceUtil.findView(adapter.mContext, "bottom_line", view);
    }
}
