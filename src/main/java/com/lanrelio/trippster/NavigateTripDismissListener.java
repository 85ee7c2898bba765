package com.lanrelio.trippster;

import android.content.DialogInterface;

final class NavigateTripDismissListener implements DialogInterface.OnCancelListener {
	NavigateTripDismissListener(NavigateTrip trip) { this.trip = trip; }
	final NavigateTrip trip;
	@Override
	public final void onCancel(DialogInterface dialog) {
		trip.finish();
	}
}
