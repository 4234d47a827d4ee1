/*
 * Receives the country entry chosen in the area popup.
 */
package com.ld.sdk.account.ui.dlg;

import com.ld.sdk.account.api.result.PayConfBean;

public interface AreaSelectCallback {
    void callback(PayConfBean.DataBean dataBean);
}
