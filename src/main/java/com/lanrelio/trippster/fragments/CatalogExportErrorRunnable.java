/*
 * Closes the export progress dialog and shows an error alert for a failed export.
 * CatalogExportTask posts it to the UI thread from its catch block.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

/**
 * Thread to run on the UI thread after an export has failed.
 */
final class CatalogExportErrorRunnable implements Runnable {

    private final CatalogExportTask task;
    private final ProgressDialog dialog;
    private final Exception error;

    CatalogExportErrorRunnable(final CatalogExportTask task, final ProgressDialog dialog,
            final Exception error) {
        this.task = task;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        // The alert body is the exception's own message, or its toString() when that message is
        // null or empty, so the alert never shows a blank body.
        new AlertDialog.Builder(task.fragment.activity)
            .setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_error)
            .setMessage(error.getMessage() != null && error.getMessage().length() > 0
                ? error.getMessage()
                : error.toString())
            .setPositiveButton(R.string.button_ok, null)
            .show();
    }
}
