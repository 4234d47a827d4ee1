/*
 * Previous-button handler for MsgDialog that moves its ViewPager back one page. It does nothing on
 * page 0, so the index never goes below zero.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class PrevPageClickListener implements View.OnClickListener {
    PrevPageClickListener(MsgDialog dialog,ViewPager pager){
        this.dialog = dialog;
        this.pager = pager;
    }
    final MsgDialog dialog;
    final ViewPager pager;

    public void onClick(View v) {
        if(pager.getCurrentItem()==0){
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem()-1);
    }
}
