/*
 * Selects the clicked search result row by the position captured when the row was bound.
 */
package com.lanrelio.trippster.fragments;

import android.view.View;

final class SearchRowClickListener implements View.OnClickListener {
	
	private final int position;
	
	final AddressSearchAdapter adapter;
	
	SearchRowClickListener(AddressSearchAdapter adapter, int position) {
		this.adapter = adapter;
		
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		adapter.fragment.selectItem(position);
	}
	
}
