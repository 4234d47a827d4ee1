/*
 * List adapter that shows one country name per row for the area popup, reading from the list of
 * PayConfBean.DataBean entries it is given.
 */
package com.ld.sdk.account.ui.dlg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
    final AreaSpinnerPopup popup;
    private List<PayConfBean.DataBean> areaList;
    private Context context;

    public AreaAdapter(AreaSpinnerPopup popup, Context context, List list) {
        super();
        this.popup = popup;
        this.areaList = list;
        this.context = context;
    }

    /**
     * Row count follows the list size, so an empty list gives an empty popup; the list must not be
     * null.
     */
    public int getCount() {
        return areaList.size();
    }

    public Object getItem(int position) {
        return areaList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row is inflated from ld_spinner_area_dialog_item_layout, and its area_tv shows the
     * entry's countryName with anti-aliasing turned on for the text paint.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        //加载布局为一个视图
        View v = ResourceUtil.inflateLayout(context, "ld_spinner_area_dialog_item_layout", null);
        TextView area_tv = (TextView) ResourceUtil.findViewByName(context, "area_tv", v);
        area_tv.getPaint().setAntiAlias(true);
        area_tv.setText(areaList.get(position).countryName);
        return v;
    }

}
