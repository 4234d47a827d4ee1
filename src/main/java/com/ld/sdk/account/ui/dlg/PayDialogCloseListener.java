/*
 * Closing the pay screen counts as a cancel: payCancel is reported, then the dialog is dismissed.
 */
package com.ld.sdk.account.ui.dlg;

class PayDialogCloseListener implements PayCloseListener {
	final PayBaseDialog dialog;
	PayDialogCloseListener(PayBaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void closePay() {
		dialog.payCallback.payCancel();
		dialog.dismiss();
	}

}
