/*
 * Handles the create-order reply for the pay dialog. It clears the loading state and either stores
 * the order or reports a failure.
 */
package com.ld.sdk.account.ui.dlg;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.listener.RequestCallback;

class CreateOrderCallback implements RequestCallback {
	final PayBaseDialog dialog;

	CreateOrderCallback(PayBaseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void callback(Object result) {
		CreateOrderBean createResult = (CreateOrderBean) result;
		handleCreateOrder(createResult);
	}

	public void handleCreateOrder(CreateOrderBean createResult) {
		// 创建订单
		dialog.showLoading(false);
		if(createResult != null && createResult.isSuccess()) {
			dialog.orderInfo = createResult.data;
			// The order id is kept as a string, and QueryOrderRunnable later reads it from the
			// dialog.
			dialog.orderId = "" + dialog.orderInfo.orderId;
			
			// A successful order always starts with the first pay item selected.
			dialog.selectPayItem(0);
		} else {
			// A null reply is reported with the description of CODE_NO_ANSWER instead of a server
			// code.
			dialog.dismiss();
			// The dialog is dismissed before the failure is reported.
			dialog.payCallback.payFail(LdAccountMgr.getInstance().byCodeGetDesc(createResult != null ? createResult.code : LdAccountMgr.CODE_NO_ANSWER));
		}
	}

}
