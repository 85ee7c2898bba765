/*
 * Positive-button handler that opens the system location source settings and closes the trip
 * screen; other buttons leave the trip open.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	LocationSettingsClickListener(NavigateTrip trip) { this.trip = trip; }
	final NavigateTrip trip;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			trip.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			trip.finish();
		}
	}
}
