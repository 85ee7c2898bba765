/*
 * Runs on the UI thread after a failed stop import. It closes the progress dialog and shows an
 * error dialog with the exception's message, or its toString when the message is null or empty.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

final class StopImportErrorRunnable implements Runnable {

    StopImportErrorRunnable(ImportStopsRunnable myTask, ProgressDialog progressDialog, Exception ex) {
        task = myTask;
        dialog = progressDialog;
        error = ex;
    }

    final ImportStopsRunnable task;
    private final ProgressDialog dialog;
    private final Exception error;

    @Override
    public void run() {
        // The progress dialog is closed before the error dialog is built, so only the error dialog
        // stays on screen.
        dialog.dismiss();
        new AlertDialog.Builder(task.planner.activity)
            .setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_error)
            .setMessage(error.getMessage() != null && error.getMessage().length() > 0 ?
                error.getMessage() : error.toString())
            .setPositiveButton(R.string.button_ok, null)
            .show();
    }

}
