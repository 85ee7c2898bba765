/*
 * Opens the store page for a maps app when the user chooses to continue in the missing-maps
 * warning raised by DetailsClickListener.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

import util.MapsUtils;

final class MissingMapsListener implements DialogInterface.OnClickListener {
	final DetailsClickListener parentListener;
	
	MissingMapsListener(DetailsClickListener parentListener){
		this.parentListener = parentListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The activity is reached through the parent listener's fragment, so this listener is only
		// valid while that fragment is attached.
		MapsUtils.openMapsMarketPage(parentListener.fragment.activity);
	}
}
