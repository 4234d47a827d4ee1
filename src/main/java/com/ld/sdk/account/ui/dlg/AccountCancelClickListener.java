/*
 * Cancel button handler that reports result code 20000 to UserAccountMgr, tells the pay callback
 * the payment was cancelled, then closes the dialog.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

import com.ld.sdk.UserAccountMgr;

class AccountCancelClickListener implements View.OnClickListener {
	final PayBaseDialog dialog;
	AccountCancelClickListener(PayBaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		UserAccountMgr.getInstance().notifyResult(20000);
		dialog.payCallback.payCancel();
		dialog.dismiss();
	}
}
