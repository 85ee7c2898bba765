package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanrelio.trippster.R;

/**
 * Adds the displayed address as a stop to the list the user picked from the dialog.
 */
final class AddToListClickListener implements DialogInterface.OnClickListener {
	
	private final String[] names;
	
	final AddressDetailFragment fragment;
	
	AddToListClickListener(AddressDetailFragment fragment, String[] names) {
		this.fragment = fragment;
		this.names = names;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the index of the chosen dialog item, so names must be in the same order as the
		// items shown.
		String name = names[which];
		fragment.database.addStopByName(name, fragment.address.id);
		Toast.makeText(fragment.activity, String.format(fragment.getString(R.string.dialog_added_to), fragment.address.getTitle(), name), Toast.LENGTH_SHORT).show();
	}
	
}
