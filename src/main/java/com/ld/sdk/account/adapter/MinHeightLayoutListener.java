/*
 * One-shot layout listener that gives a message's content area a minimum height of 120dp. After a
 * layout pass it reads the laid-out height, sets the minimum if the content is shorter, then
 * unregisters itself.
 */
package com.ld.sdk.account.adapter;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

class MinHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MessageViewHolder holder;
    final MsgViewPagerAdapter msgPagerAdapter;

    MinHeightLayoutListener(MsgViewPagerAdapter msgPagerAdapter, MessageViewHolder messageViewHolder) {
        this.msgPagerAdapter = msgPagerAdapter;
        this.holder = messageViewHolder;
    }

    @Override
    public void onGlobalLayout() {
        int height = this.holder.contentLayout.getHeight();
        // 120dp in pixels
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0f, this.msgPagerAdapter.mContext.getResources().getDisplayMetrics());
        // For example, at a density of 2.0 minHeight is 240px, so a 180px layout is raised to
        // 240px, while a 300px one is left alone.
        if (height < minHeight) {
            this.holder.contentLayout.setMinimumHeight(minHeight);
        }
        // Unregistering here limits the check to the first layout pass after the listener is
        // added.
        this.holder.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
