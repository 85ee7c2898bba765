/*
 * Exports one trip to a file path, then reports back through runnables posted with runOnUiThread.
 * On success and on failure alike, the progress dialog is passed along to be closed there.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

/**
 * Runnable used to export a trip.
 */
final class CatalogExportTask implements Runnable {

    final CatalogFragment fragment;
    private final long tripId;
    private final String path;
    private final String title;
    private final ProgressDialog dialog;

    CatalogExportTask(final CatalogFragment fragment, final long tripId, final String path,
            final String title, final ProgressDialog dialog) {
        this.fragment = fragment;
        this.tripId = tripId;
        this.path = path;
        this.title = title;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            // Export the trip
            final int total = fragment.tripDatabase.exportTrip(tripId, path);
            // The exported count chooses the plural form and is also filled into it, and the trip
            // title is appended after a single space.
            final String message = String.format("%s %s",
                fragment.getResources().getQuantityString(R.plurals.dialog_exported, total, total), title);
            fragment.activity.runOnUiThread(new CatalogExportSuccessRunnable(this, dialog, message));
        } catch (final Exception e) {
            fragment.activity.runOnUiThread(new CatalogExportErrorRunnable(this, dialog, e));
        }
    }
}
