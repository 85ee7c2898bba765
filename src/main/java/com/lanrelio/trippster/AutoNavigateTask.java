/*
 * Counts down ten seconds next to NavigateTrip's shared static alert dialog and resumes navigation
 * if the dialog is still showing at the end. onPreExecute shows the dialog. doInBackground then
 * polls it once a second and publishes the seconds left, and onProgressUpdate writes them into the
 * message.
 */
package com.lanrelio.trippster;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

final class AutoNavigateTask extends AsyncTask {
	final NavigateTrip trip;
	final Intent intent;
	final String messageTemplate;
	
	@Override
	protected final Object doInBackground(Object... params) {
		// Returns true as soon as the dialog is gone or hidden. Returning false after ten polls
		// means nobody answered, so onPostExecute starts navigation.
		for (int i = 10; i > 0; --i) {
		    if (NavigateTrip.alertDialog == null || !NavigateTrip.alertDialog.isShowing()) {
		        return true;
		    }
		    publishProgress(new Integer[]{i});
		    SystemClock.sleep(1000);
		}
		return false;
	}

	@Override
	protected final void onPostExecute(Object result) {
        if (!(Boolean) result) {
            // Resume trip automatically after ten seconds
            Log.i("Trippster", "auto navigating to next stop");
            trip.startNavigation(intent);
        }
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] progress = (Integer[]) values;
		if (NavigateTrip.alertDialog != null) {
		    NavigateTrip.alertDialog.setMessage(String.format(messageTemplate, progress[0]));
		}
	}

	public AutoNavigateTask(NavigateTrip parent, Intent monitor, String dialogMessage) {
		trip = parent;
		intent = monitor;
		messageTemplate = dialogMessage + trip.getResources().getString(R.string.dialog_resume_trip_auto);
	}

	@Override
	protected final void onPreExecute() {
		if (NavigateTrip.alertDialog != null) {
			NavigateTrip.alertDialog.show();
		}
	}
}
