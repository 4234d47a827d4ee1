package com.ld.sdk.account.ui.dlg;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back-key handler for PayDialog: a single back press only arms a two-second window, and a second
 * press inside it closes the payment.
 */
class PayDialogKeyListener implements DialogInterface.OnKeyListener {
	final PayDialog dialog;
	
	PayDialogKeyListener(PayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// A repeat count of 0 skips auto-repeat events from a held key, so holding back cannot
		// count as a double press.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				// 两秒内连按两次返回键才关闭支付
				if(System.currentTimeMillis() - dialog.lastBackTime > 2000) {
					dialog.lastBackTime = System.currentTimeMillis();
				} else {
					// The listener is told before the dialog is dismissed.
					dialog.closeListener.closePay();
					dialog.dismiss();
				}
			}
			// Back events return false so the dialog's default handling still sees them; every
			// other key returns false too and reaches the pay page.
			return false;
		}
		return false;
	}

}
