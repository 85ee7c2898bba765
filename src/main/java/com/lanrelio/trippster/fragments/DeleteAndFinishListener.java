/*
 * Deletes the displayed address entry and then finishes the detail activity, whichever dialog
 * button triggered it.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

import com.lanrelio.trippster.data.TripRepository;

final class DeleteAndFinishListener implements DialogInterface.OnClickListener {
	
	final AddressDetailFragment fragment;
	
	DeleteAndFinishListener(AddressDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The entry is deleted before finish, so the screen closes only after the delete call
		// returns.
		TripRepository.deleteEntry(fragment.address.id);
		fragment.activity.finish();
	}
	
}
