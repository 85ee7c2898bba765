package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.location.Location;

import app.location.LocationCallback;

import com.lanrelio.trippster.R;

/**
 * Reorders the trip's stops once a location fix arrives; a null fix just closes progress.
 */
final class PlannerLocationListener implements LocationCallback {

  final PlannerFragment fragment;

  PlannerLocationListener(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onLocationReceived(Location location) {
    // show a dialog, run a progress bar while completing the sort
    if (location != null) {
      // The try covers only posting progress and starting the thread. Failures inside
      // RouteCalcTask are not caught here.
      try {
        // Progress is posted to the list view so it is shown on the UI thread, since this callback
        // may come from another thread.
        fragment.listView.post(new RoutingProgressUi(this));

        // create a task to reorder the stop list based on location
        Thread t = new Thread(new RouteCalcTask(this, location));

        t.start();
      } catch (Exception e) {
        // report the error
        onError(e.getMessage());
      }
    } else {
      // close the old Dialog
      if (fragment.progressDialog != null) {
        // A null fix means no location, so progress is closed and no error is shown.
        fragment.progressDialog.dismiss();
      }
    }
  }

  @Override
  public final void onError(String message) {
    // Closes progress directly, then posts the error dialog to the UI thread.
    if (fragment.progressDialog != null) {
      // progressDialog is null when no progress was shown, and the check skips dismiss in that
      // case.
      fragment.progressDialog.dismiss();
    }

    // open a dialog
    fragment.listView.post(new LocationErrorUi(this, message));
  }

  @Override
  public final void onProvidersUnavailable() {
    // close the old Dialog
    if (fragment.progressDialog != null) {
      fragment.progressDialog.dismiss();
    }

    // open a dialog
    AlertDialog dlg =
        new AlertDialog.Builder(fragment.activity).setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_error).setMessage(R.string.error_disabled_location)
            .setPositiveButton(R.string.button_ok, new LocationSettingsListener(this)).create();
    // Unlike onError, this builds and shows the dialog directly instead of posting it, so it
    // expects the UI thread. The OK button is handled by LocationSettingsListener.
    dlg.show();
  }

}
