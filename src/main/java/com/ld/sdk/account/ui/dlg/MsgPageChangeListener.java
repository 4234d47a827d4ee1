/*
 * Page listener that keeps MsgDialog's previous and next buttons, and in list mode the title,
 * matched to the selected page. It reads the dialog's button fields directly, so the dialog must
 * create them before any page is selected.
 */
package com.ld.sdk.account.ui.dlg;

import android.graphics.Color;
import android.widget.TextView;

import com.ld.sdk.account.api.ViewPagerOnPageChangeListener;
import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.util.List;

class MsgPageChangeListener implements ViewPagerOnPageChangeListener {
    MsgPageChangeListener(MsgDialog dialog,List msgInfos,boolean isSingle,TextView title_name) {
        this.dialog = dialog;
        this.msgInfos = msgInfos;
        this.isSingle = isSingle;
        this.title_name =	title_name;
    }

    final MsgDialog dialog;
    final List msgInfos;
    final boolean isSingle;
    final TextView title_name;

    /**
     * Both buttons are first enabled and darkened, then the one at an edge is disabled and dimmed.
     * With 3 messages, position 0 disables previous, position 2 disables next, and position 1
     * leaves both active. Position 0 is tested first, so with a single message only previous is
     * disabled.
     */
    public void onPageSelected(int position) {
        dialog.left_switch_btn.setEnabled(true);
        dialog.left_switch_btn.setTextColor(Color.parseColor("#000000"));
        dialog.next_switch_btn.setEnabled(true);
        dialog.next_switch_btn.setTextColor(Color.parseColor("#000000"));
        if(position == 0){
            dialog.left_switch_btn.setEnabled(false);
            dialog.left_switch_btn.setTextColor(Color.parseColor("#CCCCCC"));
        }else if(position == msgInfos.size()-1){
            dialog.next_switch_btn.setEnabled(false);
            dialog.next_switch_btn.setTextColor(Color.parseColor("#CCCCCC"));
        }
        // Single mode keeps the title MsgDialog set. List mode shows the selected message's title,
        // or the fixed default when that title is null.
        if(!isSingle){
            title_name.setText(((AccountMsgInfo)msgInfos.get(position)).msgTitle == null?"新消息":((AccountMsgInfo)msgInfos.get(position)).msgTitle);
        }
    }

    /**
     * Scroll events are ignored; the buttons update only when a page is selected.
     */
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
