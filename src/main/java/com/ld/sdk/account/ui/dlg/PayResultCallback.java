/*
 * Forwards a pay result to the dialog's callback, then dismisses the dialog. On success, the user
 * id from LdAccountMgr and dialog.orderId replace the incoming ids, and only the price passes
 * through.
 */
package com.ld.sdk.account.ui.dlg;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.PayCallback;

class PayResultCallback implements PayCallback {
	final PayBaseDialog dialog;
	PayResultCallback(PayBaseDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void paySuccess(String productid, String id, String price) {
		dialog.payCallback.paySuccess(LdAccountMgr.getInstance().getUserId(), dialog.orderId, price);
		dialog.dismiss();
	}

	@Override
	public void payFail(String msg) {
		dialog.payCallback.payFail(msg);
		dialog.dismiss();
	}

	@Override
	public void payCancel() {
		dialog.payCallback.payCancel();
		dialog.dismiss();
	}
};
