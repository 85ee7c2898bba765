/*
 * Runs when a trip deletion is confirmed. If the contacts box is checked, the deletion with true
 * runs on a background thread behind a progress dialog. Otherwise the trip is deleted here with
 * false and the activity finishes.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lanrelio.trippster.R;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    DeleteConfirmListener(PlannerFragment fragment) {
        planner = fragment;
    }

    final PlannerFragment planner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Delete the trip
        if(planner.contactsCheckBox.isChecked()) {
            ProgressDialog progress = ProgressDialog
                .show(planner.activity, null, planner.getString(R.string.dialog_deleting));
            final Runnable task = new DeleteTripRunnable(this, progress);
            new Thread(task).start();
        } else {
            // Delete the trip
            planner.tripDatabase.deleteTrip(planner.tripId, false);
            planner.activity.finish();
        }
        // Runs right after either branch, so in the threaded case it runs before the deletion has
        // finished.
        planner.updateParent();
    }

}
