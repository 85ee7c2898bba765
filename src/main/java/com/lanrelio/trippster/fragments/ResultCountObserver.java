/*
 * Updates the search header with the adapter's row count and refreshes the add-to-trip state on
 * each data change.
 */
package com.lanrelio.trippster.fragments;

import android.database.DataSetObserver;

import com.lanrelio.trippster.R;

final class ResultCountObserver extends DataSetObserver {
	
	final AddressSearchFragment fragment;
	
	@Override
	public final void onChanged() {
		int entries = fragment.getListAdapter().getCount();
		// The count is passed twice, once to choose the plural form and once as the format
		// argument. So 1 and 5 results use different strings, each with its number.
		fragment.headerText.setText(fragment.getResources().getQuantityString(R.plurals.list_header_search, entries, entries));
		fragment.updateAddToTripState();
	}
	
	ResultCountObserver(AddressSearchFragment fragment) {
		this.fragment = fragment;
	}
	
}
