/*
 * Closes the deletion progress dialog and finishes the planner's activity. DeleteTripRunnable
 * posts it after the deletion returns.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

final class DismissAndFinishRunnable implements Runnable {

    DismissAndFinishRunnable(DeleteTripRunnable myTask, ProgressDialog progressDialog) {
        task = myTask;
        progress = progressDialog;
    }

    final DeleteTripRunnable task;
    private final ProgressDialog progress;

    @Override
    public void run() {
        progress.dismiss();
        task.listener.planner.activity.finish();
    }

}
