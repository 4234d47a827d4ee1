/*
 * Drop-down popup that lists countries. Its ListView is backed by AreaAdapter, and taps go through
 * AreaItemClickListener, which reports the entry to the caller's callback and closes the popup.
 */
package com.ld.sdk.account.ui.dlg;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class AreaSpinnerPopup extends PopupWindow {

    public AreaSpinnerPopup(Activity context, final List<PayConfBean.DataBean> areaList, int marginLeft,
                            final AreaSelectCallback callback) {
        View view = ResourceUtil.inflateLayout(context, "ld_spinner_area_dialog_layout", null);
        ListView listView = (ListView) ResourceUtil.findViewByName(context, "select_listview", view);
        AreaAdapter adapter = new AreaAdapter(this, context, areaList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AreaItemClickListener(this, callback, areaList));

        // Focusable plus outside-touchable lets a tap outside the list close the popup, and the
        // fully transparent background drawable is set alongside so that this works.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setContentView(view);
        // The fixed width of 150 dp is converted to pixels, because setWidth takes pixels, and the
        // height wraps the rows.
        setWidth(CommonUtil.dpToPx(context, 150f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
