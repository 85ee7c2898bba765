/*
 * Shows an error alert with the given message and an OK button that only closes it.
 * AddressResolveRunnable posts it through runOnUiThread because dialogs must be built on the UI
 * thread.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.app.AlertDialog;

final class ErrorMessageRunnable implements Runnable {
    private final Activity activity;
    private final String message;

    ErrorMessageRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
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
