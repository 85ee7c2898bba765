/*
 * Continue-button handler for the missing-maps warning that opens the maps app's store page from
 * the main screen.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

import util.MapsUtils;

final class MapsInstallClickListener implements DialogInterface.OnClickListener {
	
	final QuickTripLongClickListener listener;

	MapsInstallClickListener(QuickTripLongClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MapsUtils.openMapsMarketPage(listener.main);
	}
}
