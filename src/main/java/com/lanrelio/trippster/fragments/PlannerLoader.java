package com.lanrelio.trippster.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loads the trip's stops on a background thread, then posts the UI update to the UI thread.
 */
final class PlannerLoader implements Runnable {
  final PlannerFragment fragment;
  private final ProgressBar progressBar;
  private final TextView emptyView;

  PlannerLoader(PlannerFragment fragment, ProgressBar progressBar, TextView emptyView) {
    this.fragment = fragment;
    this.progressBar = progressBar;
    this.emptyView = emptyView;
  }

  @Override
  public final void run() {
    // An interrupted pause is ignored and loading still goes ahead.
    try {
      // short pause before loading
      Thread.sleep(500);
    } catch (InterruptedException e) {
      // not a problem
    }

    // load the data in the background
    fragment.cursor = fragment.tripDatabase.getStopsForTrip(fragment.tripId);

    // update the UI
    fragment.activity.runOnUiThread(new PlannerLoadedUi(this, progressBar, emptyView));
  }
}
