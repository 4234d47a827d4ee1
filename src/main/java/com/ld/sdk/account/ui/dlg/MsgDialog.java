/*
 * Builds and shows, all from the constructor, a paged announcement dialog for a list of
 * AccountMsgInfo entries. A ViewPager holds the pages. MsgPageChangeListener keeps the previous
 * and next buttons and the title in step with the selected page, while PrevPageClickListener and
 * NextPageClickListener move the pager. The button fields and the isSuccess flag have package
 * access so these helpers and MsgCloseCallback can use them, and MsgCloseCallback clears isSuccess
 * before closing. On dismiss, DismissResultListener hands isSuccess to the caller's
 * ResultCallback.
 */
package com.ld.sdk.account.ui.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ld.sdk.account.adapter.MsgViewPagerAdapter;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.DialogUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

//公告弹窗
public class MsgDialog implements View.OnClickListener{
	/**
	 * Stays null when the constructor returns early, which is why close checks it.
	 */
	private Dialog mSdkMsgDialog;
	private Context mContext;
	Button next_switch_btn,left_switch_btn;

	/**
	 * 由消息页关闭时为false，弹窗关闭后传给回调
	 */
	boolean	isSuccess	= true;

	public MsgDialog(Activity context, List<AccountMsgInfo> msgInfos, final boolean isSingle, final ResultCallback callback) {
		this.mContext	= context;
		// For a null list or a null or finishing activity, nothing is built or shown. The caller's
		// callback is then never invoked, because it is only attached to the dialog further down.
		if(msgInfos == null || context	== null ||	context.isFinishing()){
			return;
		}
		View view  =  LayoutInflater.from(mContext).inflate(ResourceUtil.getIdentifier(mContext,"layout","ld_dialog_msg_layout"), null);
		// With zero or one message, the bottom bar holding the page buttons is hidden.
		if(msgInfos.size()<=1){
			LinearLayout bottom_layout = (LinearLayout) ResourceUtil.findView(mContext,	"bottom_layout",view);
			bottom_layout.setVisibility(View.GONE);
		}
		left_switch_btn = (Button) ResourceUtil.findView(mContext,"left_switch_btn",view);
		// The previous button starts disabled and dimmed because the pager opens on page 0.
		left_switch_btn.setEnabled(false);
		left_switch_btn.setTextColor(Color.parseColor("#CCCCCC"));
		next_switch_btn = (Button) ResourceUtil.findView(mContext,"next_switch_btn",view);
		final TextView title_name = (TextView) ResourceUtil.findView(mContext,"title_name",view);

		// In list mode the title follows the current message, starting with the first one. A null
		// msgTitle falls back to a fixed default.
		if(!isSingle &&msgInfos.size()>0) {
			title_name.setText(msgInfos.get(0).msgTitle == null ? "新消息" : msgInfos.get(0).msgTitle);
		}
		ViewPager view_pager = (ViewPager) ResourceUtil.findView(mContext, "view_pager",view);
		// Three helpers share this dialog instance: the page listener updates its button fields,
		// and the two click listeners drive the same pager.
		view_pager.addOnPageChangeListener(new MsgPageChangeListener(this,msgInfos,isSingle,title_name));
		view_pager.setAdapter(new MsgViewPagerAdapter(msgInfos, mContext,isSingle, new MsgCloseCallback(this)));
		left_switch_btn.setOnClickListener(new PrevPageClickListener(this,view_pager));
		next_switch_btn.setOnClickListener(new NextPageClickListener(this,view_pager,msgInfos));

		LinearLayout dialog_content_layout = (LinearLayout) ResourceUtil.findView(context, "dialog_content_layout",view);
		DialogUtil.adjustContentLayout(context,dialog_content_layout);

		mSdkMsgDialog = new Dialog(mContext,ResourceUtil.getIdentifier(mContext, "style", "package_code_dialog_shadow"));
		ImageView btn_clost = (ImageView) ResourceUtil.findView(mContext,"dialog_close",view);
		// A single announcement gets its own default title. Its close image is hidden, and neither
		// the back key nor an outside touch cancels it.
		if(isSingle){
			title_name.setText(msgInfos.get(0).msgTitle == null ? "游戏公告" : msgInfos.get(0).msgTitle);
			btn_clost.setVisibility(View.GONE);
			mSdkMsgDialog.setCancelable(false);
			mSdkMsgDialog.setCanceledOnTouchOutside(false);//触摸外面不消失
		}else{
			// In list mode the close image routes to onClick below, and that path leaves isSuccess
			// true.
			btn_clost.setOnClickListener(this);
		}
		mSdkMsgDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The listener is set before show, so any later dismiss, including one from close, reaches
		// the callback with the current isSuccess.
		mSdkMsgDialog.setOnDismissListener(new DismissResultListener(this,callback));
		mSdkMsgDialog.show();
	}

	// 公告关闭
	public void onClick(View view) {
		// The id is resolved by name on each click, and only the dialog_close view triggers a
		// close.
		if (view.getId() == ResourceUtil.getIdentifier(mContext,"id","dialog_close")) {
			close();
		}
	}

	// 公告关闭
	public void close(){
		// Does nothing if the constructor returned early. Otherwise dismissing fires
		// DismissResultListener.
		if(mSdkMsgDialog != null){
			mSdkMsgDialog.dismiss();
		}
	}
}
