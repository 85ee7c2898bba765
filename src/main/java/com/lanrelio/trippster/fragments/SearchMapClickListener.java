/*
 * Handles a search row's map button. In two-pane mode it selects the row. Otherwise it opens the
 * map screen for the row's entry id.
 */
package com.lanrelio.trippster.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrelio.trippster.MapDisplay;

final class SearchMapClickListener implements View.OnClickListener {
	
	private final int position;
	private final Context context;
	private final AddressRowHolder holder;
	
	final AddressSearchAdapter adapter;
	
	SearchMapClickListener(AddressSearchAdapter adapter, int position, Context context, AddressRowHolder holder) {
		this.adapter = adapter;
		
		this.position = position;
		this.context = context;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View v) {
		// In two-pane mode the click selects the row by position instead of leaving the screen.
		if (adapter.fragment.twoPane) {
			adapter.fragment.selectItem(position);
		} else {
			Intent dismissSearch = new Intent(context, MapDisplay.class);
			// The id is read from the holder when clicked, so it is the entry the row shows at
			// that moment.
			dismissSearch.putExtra("addrbook_id", holder.id);
			adapter.fragment.startActivity(dismissSearch);
		}
	}
	
}
