/*
 * Long-press handler that navigates straight to the saved quick trip, or asks for one when none is
 * stored. A place with a street address is routed by address, otherwise by its coordinates.
 * Failures are shown in a dialog, with a warning offering the maps store page when navigation
 * throws UnsupportedOperationException.
 */
package com.lanrelio.trippster;

import android.app.AlertDialog;
import android.view.View;

import com.lanrelio.trippster.data.Place;

import util.NavigationLauncher;

final class QuickTripLongClickListener implements View.OnLongClickListener {

	final Main main;
	
	QuickTripLongClickListener(Main owner) {
		main = owner;
	}
	
	@Override
	public final boolean onLongClick(View v){
		if (!main.dataStore.hasQuickTripEntry()) {
			main.promptForQuickTrip();
		} else {
			try {
				Place place = main.dataStore.getQuickTripEntry();
				
				// A place with neither an address nor coordinates does nothing.
				if (place.address.hasAddress()) {
					NavigationLauncher.startNavigation(main, place.address);
				} else if (place.address.hasCoordinates()) {
					NavigationLauncher.navigateToLocation(main, place.address.toLocation());
				}
			} catch (Exception e) {
				// The class must match exactly, so subclasses of UnsupportedOperationException get
				// the generic error dialog instead.
				if (e.getClass() == UnsupportedOperationException.class) {
					MapsInstallClickListener listener = new MapsInstallClickListener(this);
					
					new AlertDialog.Builder(main)					
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_warning)
					.setMessage(R.string.warning_missing_maps)
					.setPositiveButton(R.string.button_continue, listener)
					.setNegativeButton(R.string.button_cancel, null)
					.show();
					
				} else {
					new AlertDialog.Builder(main).setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_error)
					.setMessage(e.getMessage() != null && e.getMessage().length() > 0 ? e.getMessage() : e.toString())
					.setPositiveButton(R.string.button_ok, null).show();
				}
			}
		}
		// Returning true consumes the long press in every case.
		return true;
	}
}
