package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanrelio.trippster.R;

/**
 * Adds the displayed address as a stop to the trip the user picked from the dialog.
 */
final class AddToListClickListener implements DialogInterface.OnClickListener {
	
	private final String[] tripNames;
	
	final AddressDetailFragment fragment;
	
	AddToListClickListener(AddressDetailFragment fragment, String[] tripNames) {
		this.fragment = fragment;
		this.tripNames = tripNames;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the index of the chosen dialog item, so tripNames must be in the same order as the
		// items shown.
		String name = tripNames[which];
		fragment.database.addStopByName(name, fragment.address.id);
		Toast.makeText(fragment.activity, String.format(fragment.getString(R.string.dialog_added_to), fragment.address.getTitle(), name), Toast.LENGTH_SHORT).show();
	}
	
}
