/*
 * Handles one order-status reply and decides whether polling continues. A failed or pending reply
 * reposts the query, while a final status reports success or failure and closes the dialog.
 */
package com.ld.sdk.account.ui.dlg;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.common.util.LdToastUitl;

class OrderStatusCallback implements RequestCallback {
	final QueryOrderRunnable parent;
	OrderStatusCallback(QueryOrderRunnable parent) {
		this.parent = parent;
	}
	@Override
	public void callback(Object result) {
		OrderStatusBean orderStatusResult = (OrderStatusBean) result;
		handleOrderStatus(orderStatusResult);
	}

	public void handleOrderStatus(OrderStatusBean orderStatusResult) {
		// Once the dialog is closed, the reply is dropped and nothing is reposted, which ends the
		// polling.
		if(!parent.dialog.isShowing()) {
			return;
		}

		// For example, a status such as "PENDING" contains neither word, so the query runs again
		// after 1.5 s; a status containing "SUCCESS" ends the polling as a success.
		if(orderStatusResult == null || !orderStatusResult.isSuccess() || !orderStatusResult.data.orderStatus.contains("SUCCESS") &&
				!orderStatusResult.data.orderStatus.contains("FAIL")) {
			parent.dialog.handler.postDelayed(parent.dialog.queryOrderRunnable, 1500L);
		} else {
			// 状态包含“FAIL”时为失败，其它情况认为是成功
			if(orderStatusResult.data.orderStatus.contains("FAIL")) {
				LdToastUitl.ToastMessage(parent.dialog.getContext(),orderStatusResult.msg);
				parent.dialog.payCallback.payFail(orderStatusResult.msg);
			} else {
				parent.dialog.payCallback.paySuccess(LdAccountMgr.getInstance().getUserId(), parent.dialog.orderId, orderStatusResult.time + "");
			}
			parent.dialog.dismiss();
		}
	}
}
