/*
 * Click handler that switches the pay dialog over to its payment view through showPayView.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final PayBaseDialog dialog;
	ActionClickListener(PayBaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.showPayView();
	}
}
