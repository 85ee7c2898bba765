/*
 * Deletes the current trip with the flag set to true on a background thread. It then posts the
 * dismissal and finish to the list view so they run on the UI thread.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

final class DeleteTripRunnable implements Runnable {

    DeleteTripRunnable(DeleteConfirmListener myListener, ProgressDialog progressDialog) {
        listener = myListener;
        progress = progressDialog;
    }

    final DeleteConfirmListener listener;
    private final ProgressDialog progress;

    @Override
    public void run() {
        listener.planner.tripDatabase.deleteTrip(listener.planner.tripId, true);
        listener.planner.listView.post(new DismissAndFinishRunnable(this, progress));
    }

}
