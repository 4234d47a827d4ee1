/*
 * Handles a tap in the area popup: the tapped entry is cast to PayConfBean.DataBean and handed to
 * the selection callback, and then the popup closes.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.api.result.PayConfBean;

import java.util.List;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final AreaSpinnerPopup popup;
    final AreaSelectCallback callback;
    final List areaList;
    AreaItemClickListener(AreaSpinnerPopup popup, AreaSelectCallback callback, List areaList) {
        this.popup = popup;
        this.callback = callback;
        this.areaList = areaList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes the same list the adapter was built from, so the row position and the entry
        // match.
        callback.callback((PayConfBean.DataBean) areaList.get(position));
        popup.dismiss();
    }

}
