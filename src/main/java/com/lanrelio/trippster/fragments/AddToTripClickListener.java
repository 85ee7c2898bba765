package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanrelio.trippster.R;

/**
 * Adds a fixed entry as a stop to the trip chosen from the dialog; the entry id and name are
 * captured when the dialog is built.
 */
final class AddToTripClickListener implements DialogInterface.OnClickListener {
	
	private final String[] tripNames;
	private final long entryId;
	private final String entryName;
	
	final AddressSearchFragment fragment;
	
	AddToTripClickListener(AddressSearchFragment fragment, String[] tripNames, long entryId, String entryName) {
		this.fragment = fragment;
		
		this.tripNames = tripNames;
		this.entryId = entryId;
		this.entryName = entryName;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes tripNames, so the dialog items must keep the array's order.
		String name = tripNames[which];
		fragment.tripDatabase.addStopByName(name, entryId);
		Toast.makeText(fragment.activity, String.format(fragment.getString(R.string.dialog_added_to), entryName, name), Toast.LENGTH_SHORT).show();
	}
	
}
