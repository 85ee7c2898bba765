/*
 * Closes the trip screen whenever the dialog it is attached to is cancelled, such as by back
 * press.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class NavigateTripErrorCancelListener implements DialogInterface.OnCancelListener {
	NavigateTripErrorCancelListener(NavigateTrip trip) { this.trip = trip; }
	final NavigateTrip trip;
	@Override
	public final void onCancel(DialogInterface dialog) {
		trip.finish();
	}
}
