/*
 * Runs on the UI thread once a location fix arrives and switches the progress dialog's text to the
 * resolving message. It also replaces the dialog's cancel listener, so cancelling now stops
 * geocoding instead of location updates.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.app.ProgressDialog;

final class DialogMessageRunnable implements Runnable {
    final LocationResolveCallback parent;
    private final ProgressDialog dialog;
    private final Activity activity;

    DialogMessageRunnable(LocationResolveCallback parentCallback, ProgressDialog progressDialog, Activity activity) {
        parent = parentCallback;
        dialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public final void run() {
        dialog.setMessage(activity.getString(R.string.dialog_resolving));
        dialog.setOnCancelListener(new LocationDialogCancelListener(this));
    }
}
