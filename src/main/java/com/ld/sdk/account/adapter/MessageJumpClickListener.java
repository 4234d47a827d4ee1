/*
 * Click handler bound to a single message, forwarding that message's linkType and msgLink to
 * MsgViewPagerAdapter.clickJump, so each listener stays tied to the message it was built for.
 */
package com.ld.sdk.account.adapter;

import android.view.View;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

class MessageJumpClickListener implements View.OnClickListener {
    final AccountMsgInfo msgInfo;
    final MsgViewPagerAdapter msgPagerAdapter;

    MessageJumpClickListener(MsgViewPagerAdapter msgPagerAdapter, AccountMsgInfo accountMsgInfo) {
        this.msgPagerAdapter = msgPagerAdapter;
        this.msgInfo = accountMsgInfo;
    }

    @Override
    public void onClick(View view) {
        this.msgPagerAdapter.clickJump(this.msgInfo.linkType, this.msgInfo.msgLink);
    }
}
