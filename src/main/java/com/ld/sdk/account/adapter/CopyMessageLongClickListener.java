/*
 * Long-press handler for a message row that copies the text shown in the holder's contentText to
 * the system clipboard as plain text with no label, then shows a toast confirming the copy.
 */
package com.ld.sdk.account.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ld.sdk.common.util.LdToastUitl;

class CopyMessageLongClickListener implements View.OnLongClickListener {
    final MessageViewHolder holder;
    final MsgViewPagerAdapter adapterMsgPager;

    CopyMessageLongClickListener(MsgViewPagerAdapter adapterMsgPager, MessageViewHolder messageViewHolder) {
        this.adapterMsgPager = adapterMsgPager;
        this.holder = messageViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        ((ClipboardManager) this.adapterMsgPager.mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, this.holder.contentText.getText().toString()));
        LdToastUitl.ToastMessage(this.adapterMsgPager.mContext, "已复制到剪贴板");
        // Returning true marks the long press as consumed by this handler.
        return true;
    }
}
