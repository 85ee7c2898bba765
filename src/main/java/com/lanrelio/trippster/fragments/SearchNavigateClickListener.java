/*
 * Starts navigation to a search result. A street address is used when present, otherwise the
 * coordinates. A missing maps app gives a warning that can lead to the store, and any other
 * failure gives an error dialog.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.location.AddressLocation;

import com.lanrelio.trippster.R;

import util.NavigationLauncher;

final class SearchNavigateClickListener implements View.OnClickListener {
	
	final AddressSearchAdapter adapter;
	
	private final AddressLocation address;
	private final Context context;
	
	SearchNavigateClickListener(AddressSearchAdapter adapter, AddressLocation address, Context context) {
		this.adapter = adapter;
		
		this.address = address;
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			// A textual address wins over coordinates. An entry with neither does nothing.
			if (address.hasAddress()) {
				NavigationLauncher.startNavigation(context, address);
				
			} else if (address.hasCoordinates()) {
				NavigationLauncher.navigateToLocation(context, address.toLocation());
			}
			
		} catch (Exception ex) {
			// Only an exact UnsupportedOperationException gets the missing-maps warning. Its
			// subclasses take the generic error branch.
			if (ex.getClass() == UnsupportedOperationException.class) {
				new AlertDialog.Builder(adapter.fragment.activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_warning)
					.setMessage(R.string.warning_missing_maps)
					.setPositiveButton(R.string.button_continue, new MissingMapsContinueListener(SearchNavigateClickListener.this))
					.setNegativeButton(R.string.button_cancel, null)
					.show();
			} else {
				new AlertDialog.Builder(adapter.fragment.activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_error)
					.setMessage(((ex.getMessage() != null && ex.getMessage().length() > 0) ? ex.getMessage() : ex.toString()))
					.setPositiveButton(R.string.button_ok, null)
					.show();
			}
		}
	}
	
}
