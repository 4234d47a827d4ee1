/*
 * Implemented by PayDialogCloseListener, which cancels the payment and dismisses the dialog.
 */
package com.ld.sdk.account.ui.dlg;

/** 关闭支付时回调
 */
public interface PayCloseListener {
	void closePay();
}
