/*
 * Close handler that tells the pay callback the payment was cancelled, then dismisses the dialog.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final PayBaseDialog dialog;
	DialogCancelClickListener(PayBaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.payCallback.payCancel();
		dialog.dismiss();
	}
}
