/*
 * CatalogExportTask posts this to the UI thread once the export returns. It refreshes the catalog
 * list so the list reflects the export, closes the shared progress dialog and shows the prepared
 * summary message as a long toast.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Thread to run on the UI thread after an export has successfully been completed.
 */
final class CatalogExportSuccessRunnable implements Runnable {

    private final CatalogExportTask task;
    private final ProgressDialog dialog;
    private final String message;

    CatalogExportSuccessRunnable(final CatalogExportTask task, final ProgressDialog dialog,
            final String message) {
        this.task = task;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final void run() {
        task.fragment.refreshCursor();
        dialog.dismiss();
        Toast.makeText(task.fragment.activity, message, Toast.LENGTH_LONG).show();
    }
}
