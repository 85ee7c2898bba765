/*
 * Handles the confirm button of the clear-trip dialog. When the contacts box is checked, trip
 * entries are deleted on a new thread running ClearTripTask behind a progress dialog. Otherwise
 * only the stops are deleted at once on the calling thread, and the list reloads.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lanrelio.trippster.R;

final class ClearTripListener implements DialogInterface.OnClickListener {
  final PlannerFragment fragment;

  ClearTripListener(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (fragment.contactsCheckBox.isChecked()) {
      ProgressDialog deleteProgress = ProgressDialog.show(fragment.activity, null, fragment.getString(R.string.dialog_deleting));

      // do the work in the background
      new Thread(new ClearTripTask(this, deleteProgress)).start();
    } else {
      // remove the stops right away
      fragment.tripDatabase.deleteStopsForTrip(fragment.tripId);

      // reload the stop list
      fragment.loadStops();

      if (fragment.twoPane) {
        // clear the selection
        fragment.setSelectedPosition(-1);
      }
    }

    // Runs on both paths, so the confirm dialog closes before a background delete has finished.
    fragment.closeDialog();
  }
}
