package com.lanrelio.trippster;

import android.app.Activity;
import android.app.ProgressDialog;
import app.location.LocationHelper;
import app.location.TimedLocationFinder;

public final class LocationLookup {
	
	/**
	 * Displays a modal dialog while trying to locate the user. 
	 * If successful, attempts to resolve the address to something readable.
	 * @param activity the calling activity.
	 * @param callback the object responsible for receiving the location data.
	 */
	public static final void lookupLocation(Activity activity, LocationResultCallback callback) {
		// The dialog stays up through both the location fix and the address lookup; later steps
		// dismiss it.
		ProgressDialog dialog = ProgressDialog.show(activity, null, activity.getString(R.string.dialog_acquiring));
		TimedLocationFinder locationFinder = LocationHelper.createTimedFinder(activity,
		        new LocationResolveCallback(activity, dialog, callback));
        dialog.setCancelable(true);
		// This first cancel listener stops the finder; it is replaced once address resolution
		// starts.
		dialog.setOnCancelListener(new CancelLocationListener(locationFinder));
	}
}
