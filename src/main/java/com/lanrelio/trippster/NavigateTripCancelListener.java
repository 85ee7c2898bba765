/*
 * Closes the trip screen whenever the dialog it is attached to is cancelled.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class NavigateTripCancelListener implements DialogInterface.OnCancelListener {
	NavigateTripCancelListener(NavigateTrip trip) { this.trip = trip; }
	final NavigateTrip trip;
	@Override
	public final void onCancel(DialogInterface dialog) {
		trip.finish();
	}
}
