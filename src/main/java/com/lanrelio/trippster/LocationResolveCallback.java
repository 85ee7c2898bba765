/*
 * Receives the outcome of the timed location search started by LocationLookup and drives the
 * progress dialog from there. A fix updates the dialog on the UI thread and starts reverse
 * geocoding on a new thread. A null fix only closes the dialog. An error, or unavailable
 * providers, closes the dialog and shows an alert.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.Location;
import app.location.LocationCallback;

final class LocationResolveCallback implements LocationCallback {
    private final Activity activity;
    private final ProgressDialog dialog;
    private final LocationResultCallback callback;

    LocationResolveCallback(Activity activity, ProgressDialog dialog, LocationResultCallback callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onLocationReceived(Location loc) {
        if (loc != null) {
            activity.runOnUiThread(new DialogMessageRunnable(this, dialog, activity));
            // The address lookup blocks, so it runs on its own thread, and that thread dismisses
            // this same dialog when it is done.
            new Thread(new AddressResolveRunnable(this, activity, loc, callback, dialog)).start();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public final void onError(String errorMessage) {
        dialog.dismiss();
        activity.runOnUiThread(new ErrorDialogRunnable(this, activity, errorMessage));
    }

    @Override
    public final void onProvidersUnavailable() {
        dialog.dismiss();
        // The alert is built directly here rather than posted; its OK button opens the system
        // location source settings.
        new AlertDialog.Builder(activity).setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_error)
            .setMessage(R.string.error_disabled_location)
            .setPositiveButton(R.string.button_ok, new LookupLocationSettingsClickListener(this, activity))
            .show();
    }
}
