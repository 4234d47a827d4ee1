/*
 * Opens the country picker inside the pay dialog. It retitles the header, builds the country list
 * once, and then swaps the country layout in for the pay layout.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;
import android.widget.ListView;

import com.ld.sdk.account.adapter.CountryAreaAdapter;
import com.ld.sdk.common.util.ResourceUtil;

class CountryAreaClickListener implements View.OnClickListener {
	final PayBaseDialog dialog;
	final View view;
	CountryAreaClickListener(PayBaseDialog dialog, View view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		dialog.countryAreaText.setText(ResourceUtil.getString(dialog.getContext(), "ld_country_area_text"));
		// The list view and its adapter over orderInfo.payConfigVos are set up only on the first
		// click; later clicks reuse them.
		if(dialog.countryAreaListView == null) {
			dialog.countryAreaListView = (ListView) ResourceUtil.findViewByName(dialog.getContext(), "country_area_listview", view);
			CountryAreaAdapter areaAdapter = new CountryAreaAdapter(dialog.getContext(), dialog.orderInfo.payConfigVos);
			dialog.countryAreaListView.setAdapter(areaAdapter);
			dialog.countryAreaListView.setOnItemClickListener(new CountryItemClickListener(this, areaAdapter));
		}
		dialog.countryAreaLayout.setVisibility(View.VISIBLE);
		dialog.payLayout.setVisibility(View.GONE);
	}
}
