/*
 * Each run sends one status query for dialog.orderId, and OrderStatusCallback decides whether to
 * schedule another.
 */
package com.ld.sdk.account.ui.dlg;

import com.ld.sdk.account.LdAccountMgr;

class QueryOrderRunnable implements Runnable {
	final PayBaseDialog dialog;
	QueryOrderRunnable(PayBaseDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void run() {
		LdAccountMgr.getInstance().queryOrder(dialog.orderId, new OrderStatusCallback(this));
	}
}
