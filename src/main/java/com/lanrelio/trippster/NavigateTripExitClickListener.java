/*
 * Closes the trip screen when any button of the dialog it is attached to is pressed.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class NavigateTripExitClickListener implements DialogInterface.OnClickListener {
	NavigateTripExitClickListener(NavigateTrip trip) { this.trip = trip; }
	final NavigateTrip trip;
	@Override
	public final void onClick(DialogInterface dialog,	int which) {
		trip.finish();
	}
}
