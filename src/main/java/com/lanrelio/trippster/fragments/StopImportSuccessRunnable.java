/*
 * Runs on the UI thread after a successful stop import. It reloads the planner's stops, closes the
 * progress dialog and shows the import count message as a long toast.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.widget.Toast;

final class StopImportSuccessRunnable implements Runnable {

    StopImportSuccessRunnable(ImportStopsRunnable myTask, ProgressDialog progressDialog, String msg) {
        task = myTask;
        dialog = progressDialog;
        message = msg;
    }

    final ImportStopsRunnable task;
    private final ProgressDialog dialog;
    private final String message;

    @Override
    public void run() {
        // Stops are reloaded before any selection is made, so position 0 refers to the freshly
        // loaded list.
        task.planner.loadStops();
        // In two-pane mode the first stop is selected and shown beside the list.
        if(task.planner.twoPane) task.planner.setSelectedPosition(0);
        dialog.dismiss();
        Toast.makeText(task.planner.activity, message, Toast.LENGTH_LONG).show();
    }

}
