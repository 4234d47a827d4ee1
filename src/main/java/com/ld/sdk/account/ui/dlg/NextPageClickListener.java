/*
 * Next-button handler for MsgDialog that moves its ViewPager forward one page.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

class NextPageClickListener implements View.OnClickListener {

    final MsgDialog dialog;

    final ViewPager pager;
    final List msgInfos;

    NextPageClickListener(MsgDialog dialog,ViewPager pager,List msgInfos) {
        this.dialog = dialog;
        this.pager = pager;
        this.msgInfos = msgInfos;
    }

    public void onClick(View v) {
        // Returns once the current index reaches the list size. ViewPager clamps setCurrentItem to
        // its last page, so on the last page the call leaves the page unchanged.
        if(pager.getCurrentItem()>=msgInfos.size()){
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem()+1);
    }
}
