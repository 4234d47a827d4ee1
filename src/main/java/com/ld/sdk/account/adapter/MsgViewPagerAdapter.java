package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.common.util.StatisticsUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgViewPagerAdapter extends PagerAdapter {
    private List<AccountMsgInfo> mList;
    /**
     * Formats the creation time as year-month-day, with no time of day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleCallback mOnClickListener;
    private boolean isNotice;
    Context mContext;

    public MsgViewPagerAdapter(List<AccountMsgInfo> list, Context context, boolean isNotice,
                               SimpleCallback onClickListener) {
        mList = list;
        mContext = context;
        this.isNotice = isNotice;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int layoutId = ResourceUtil.getResourceId(mContext, "layout", "ld_dialog_msg_item_layout");
        View view = inflater.inflate(layoutId, container, false);
        MessageViewHolder holder = new MessageViewHolder(this, view);
        holder.bottomLine.setVisibility(View.GONE);
        AccountMsgInfo messageDetailInfo = mList.get(position);

        // An image is shown only for a non-null, non-empty URL; otherwise the icon is removed from
        // the layout.
        if (messageDetailInfo.msgImgUrl != null
                && !messageDetailInfo.msgImgUrl.equals("")) {
            holder.icon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(messageDetailInfo.msgImgUrl).into(holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.contentText.setText(messageDetailInfo.msgContent);
        holder.timeText.setText(sdf.format(messageDetailInfo.createTime));
        // For notices the date is hidden with INVISIBLE, which unlike GONE keeps its space in the
        // row.
        holder.timeText.setVisibility(isNotice ? View.INVISIBLE : View.VISIBLE);
        holder.contentText.setOnLongClickListener(new CopyMessageLongClickListener(this, holder));
        holder.contentText.setTextIsSelectable(true);
        // One listener serves both the text and its surrounding layout, so a tap on either leads
        // to the same message.
        final MessageJumpClickListener clickListener = new MessageJumpClickListener(this, messageDetailInfo);
        holder.contentText.setOnClickListener(clickListener);
        holder.contentLayout.setOnClickListener(clickListener);
        holder.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MinHeightLayoutListener(this, holder));
        // The inflated view is also the key returned to the pager, which matches the identity
        // check in isViewFromObject.
        container.addView(view);
        return view;
    }

    final void clickJump(int msgType, String msgUrl) {
        StatisticsUtil.report(80024, "click");//统计
        // Concatenation turns the numeric type into its decimal string, for example 3 into "3".
        // That is the form CommonUtil.jump takes and the form the jump-type constants are compared
        // in.
        String typeStr = msgType + "";
        CommonUtil.jump(mContext, typeStr, msgUrl);
        // Other jump types still navigate but do not signal the callback.
        if (typeStr.equals(CommonUtil.JUMP_TYPE_WEB_VIEW) || typeStr.equals(CommonUtil.JUMP_TYPE_BROWSER)) {
            if (mOnClickListener != null) {
                mOnClickListener.onDone();
            }
        }
    }
}
