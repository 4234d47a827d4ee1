/*
 * Records a tapped row as the dialog's selectedIndex and highlights it in countryAdapter. Unlike
 * CountryItemClickListener, it neither selects a pay item nor leaves the current view.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;
import android.widget.AdapterView;

class SelectItemListener implements AdapterView.OnItemClickListener {
	final PayBaseDialog dialog;
	SelectItemListener(PayBaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		dialog.selectedIndex = position;
		dialog.countryAdapter.setSelectedPosition(position);
	}

}
