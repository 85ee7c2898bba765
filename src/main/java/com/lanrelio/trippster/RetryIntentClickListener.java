/*
 * Retry dialog handler: the positive button restarts navigation with the same intent, and any
 * other button closes the trip screen.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;
import android.content.Intent;

final class RetryIntentClickListener implements DialogInterface.OnClickListener {
	RetryIntentClickListener(NavigateTrip trip, Intent intent) { this.trip = trip; this.intent = intent; }
	final NavigateTrip trip;
	private final Intent intent;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			trip.startNavigation(intent);
		} else {
			trip.finish();
		}
	}
}
