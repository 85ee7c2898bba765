/*
 * Shows an alert with the given error text, an error title and a single OK button that only closes
 * it. LocationResolveCallback posts it to the UI thread from onError, after dismissing the
 * progress dialog.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.app.AlertDialog;

final class ErrorDialogRunnable implements Runnable {
    final LocationResolveCallback parent;
    private final Activity activity;
    private final String message;

    ErrorDialogRunnable(LocationResolveCallback parentCallback, Activity activity, String error) {
        parent = parentCallback;
        this.activity = activity;
        message = error;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(activity).setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_error)
            .setMessage(message)
            .setPositiveButton(R.string.button_ok, null)
            .show();
    }
}
