/*
 * Handles the pay-order reply. On success it records the order id, opens the returned pay URL, and
 * starts status polling through the dialog's handler.
 */
package com.ld.sdk.account.ui.dlg;

import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.api.result.PayOrderBean;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.common.util.LdToastUitl;

class PayOrderCallback implements RequestCallback {
	final PayBaseDialog dialog;
	/**
	 * The channel config chosen for this payment; its osWeb flag and discountPrice decide how the
	 * pay URL is opened.
	 */
	final PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean areaConfig;
	PayOrderCallback(PayBaseDialog dialog, PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean areaConfig) {
		this.dialog = dialog;
		this.areaConfig = areaConfig;
	}

	@Override
	public void callback(Object result) {
		PayOrderBean payOrderResult = (PayOrderBean) result;
		handlePayOrder(payOrderResult);
	}

	public void handlePayOrder(PayOrderBean payOrderResult) {
		if(payOrderResult != null && payOrderResult.isSuccess()) {
			dialog.orderId = String.valueOf(payOrderResult.data.orderId);
			// An osWeb value of 1 sends the URL and discount price to openPayUrl; any other value
			// uses openWebPay.
			if(areaConfig.osWeb == 1) {
				dialog.openPayUrl(payOrderResult.data.payUrl, areaConfig.discountPrice);
			} else {
				dialog.openWebPay(payOrderResult.data.payUrl);
			}
			// The handler is created on the main looper on first use and then reused. The first
			// status check runs 3 s later, and OrderStatusCallback then repeats it every 1.5 s.
			if(dialog.handler == null) {
				dialog.handler = new Handler(Looper.getMainLooper());
			}
			// 延时查询订单状态
			dialog.handler.postDelayed(dialog.queryOrderRunnable, 3000L);
		} else {
			// On failure only a toast is shown and the dialog stays open.
			LdToastUitl.ToastMessage(dialog.getContext(), (payOrderResult != null ? payOrderResult.code : LdAccountMgr.CODE_NO_ANSWER));
		}
	}
}
