/*
 * Handles a country tap: it highlights the row, selects the pay item with the same index, and
 * returns to the pay view.
 */
package com.ld.sdk.account.ui.dlg;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.adapter.CountryAreaAdapter;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
	final CountryAreaClickListener parent;
	final CountryAreaAdapter adapter;
	CountryItemClickListener(CountryAreaClickListener parent, CountryAreaAdapter adapter) {
		this.parent = parent;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		// The position indexes payConfigVos, the list the adapter was built from.
		parent.dialog.selectPayItem(position);
		parent.dialog.showPayView();
	}

}
