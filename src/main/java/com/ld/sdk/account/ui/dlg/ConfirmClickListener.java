/*
 * Confirm button handler that asks the pay dialog to create an order.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final PayBaseDialog dialog;
	ConfirmClickListener(PayBaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.requestCreateOrder();
	}
}
