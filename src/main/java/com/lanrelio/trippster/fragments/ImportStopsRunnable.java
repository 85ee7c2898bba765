/*
 * Imports stops from a file into the current trip off the UI thread. It then hands the progress
 * dialog to a UI-thread runnable, together with either a success message built from the import
 * count or the caught exception.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

final class ImportStopsRunnable implements Runnable {

    ImportStopsRunnable(PlannerFragment fragment, String filename, ProgressDialog progressDialog) {
        planner = fragment;
        name = filename;
        dialog = progressDialog;
    }

    final PlannerFragment planner;
    private final String name;
    private final ProgressDialog dialog;

    @Override
    public void run() {
        try {
            int count = planner.tripDatabase.importFileForTrip(planner.tripId, name);
            // The count picks the plural form and also fills it; for example, 1 gives the singular
            // text.
            String message = planner.getResources().getQuantityString(
                R.plurals.dialog_imported_stops, count, count);
            planner.activity.runOnUiThread(new StopImportSuccessRunnable(this, dialog, message));
        } catch(final Exception ex) {
            planner.activity.runOnUiThread(new StopImportErrorRunnable(this, dialog, ex));
        }
    }

}
