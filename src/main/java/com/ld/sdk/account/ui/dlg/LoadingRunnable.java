/*
 * Shows the dialog's loading view unless the loading flag says it is already shown.
 */
package com.ld.sdk.account.ui.dlg;

class LoadingRunnable implements Runnable {
	final PayBaseDialog dialog;

	LoadingRunnable(PayBaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {

		if(!dialog.loading) {
			// 显示loadingview
			dialog.showLoading(true);
		}
	}
}
