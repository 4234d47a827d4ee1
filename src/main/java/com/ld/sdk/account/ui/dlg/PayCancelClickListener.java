/*
 * Cancel handler that reports the payment as cancelled to the pay callback and dismisses the
 * dialog.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

class PayCancelClickListener implements View.OnClickListener {
	final PayBaseDialog dialog;
	PayCancelClickListener(PayBaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.payCallback. payCancel();
		dialog.dismiss();
	}
}
