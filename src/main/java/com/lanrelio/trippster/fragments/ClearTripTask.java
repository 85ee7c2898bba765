package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

/**
 * Deletes all trip entries off the UI thread and posts the UI update through the list view.
 */
final class ClearTripTask implements Runnable {
  final ClearTripListener owner;
  private final ProgressDialog dialog;

  ClearTripTask(ClearTripListener owner, ProgressDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  /**
   * This runs on the worker thread. Posting through listView puts the UI step back on the UI
   * thread.
   */
  @Override
  public final void run() {
    // remove the entries from the database
    owner.fragment.tripDatabase.deleteTripEntries(owner.fragment.tripId);

    // post the results to the UI
    owner.fragment.listView.post(new ClearTripDoneUi(this, dialog));
  }
}
