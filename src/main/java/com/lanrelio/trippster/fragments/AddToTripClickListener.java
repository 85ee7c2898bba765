package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanrelio.trippster.R;

/**
 * Adds the chosen list entry as a stop to a fixed trip; the trip id and name are captured when the
 * dialog is built.
 */
final class AddToTripClickListener implements DialogInterface.OnClickListener {
	
	private final String[] names;
	private final long tripId;
	private final String tripName;
	
	final AddressSearchFragment fragment;
	
	AddToTripClickListener(AddressSearchFragment fragment, String[] names, long tripId, String tripName) {
		this.fragment = fragment;
		
		this.names = names;
		this.tripId = tripId;
		this.tripName = tripName;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes names, so the dialog items must keep the array's order.
		String name = names[which];
		fragment.tripDatabase.addStopByName(name, tripId);
		Toast.makeText(fragment.activity, String.format(fragment.getString(R.string.dialog_added_to), tripName, name), Toast.LENGTH_SHORT).show();
	}
	
}
