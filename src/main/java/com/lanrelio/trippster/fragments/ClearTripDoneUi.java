/*
 * Finishes a background trip clear on the UI thread: it reloads the stop list, clears the two-pane
 * selection, then dismisses the progress dialog that was handed to the clearing thread.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

final class ClearTripDoneUi implements Runnable {
  final ClearTripTask task;
  private final ProgressDialog dialog;

  ClearTripDoneUi(ClearTripTask task, ProgressDialog dialog) {
    this.task  = task;
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    // reload the stop list
    task.owner.fragment.loadStops();

    if (task.owner.fragment.twoPane) {
      // clear the selection
      task.owner.fragment.setSelectedPosition(-1);
    }

    // dismiss the dialog
    dialog.dismiss();
  }
}
