package com.lanrelio.trippster;

import android.app.AlertDialog;
import android.app.ProgressDialog;

/**
 * Runs on the UI thread when saving a place fails: dismisses the progress dialog and shows an
 * error alert on the editing activity.
 */
final class ShowErrorRunnable implements Runnable {
    private final ProgressDialog progress;
    private final Exception error;
    final SavePlaceWorker parent;

    ShowErrorRunnable(SavePlaceWorker parent, ProgressDialog progress, Exception err) {
        this.parent = parent;
        this.progress = progress;
        this.error = err;
    }

    public final void run() {
        progress.dismiss();
        // Uses the exception message when it is non-empty, otherwise its toString, so an exception
        // with a null message shows its class name. OK only closes the alert and leaves the editor
        // open.
        new AlertDialog.Builder(parent.parent.edit)
                .setIcon(R.drawable.ic_dialog_alert)
                .setTitle(R.string.dialog_title_error)
                .setMessage(error.getMessage() != null && error.getMessage().length() > 0 ?
                        error.getMessage() : error.toString())
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }
}
