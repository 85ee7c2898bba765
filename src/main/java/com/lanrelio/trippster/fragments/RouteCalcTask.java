/*
 * Sorts the trip's stops against the given location on a worker thread after a 500 ms pause.
 */
package com.lanrelio.trippster.fragments;

import android.location.Location;

final class RouteCalcTask implements Runnable {
  final PlannerLocationListener owner;
  private final Location location;

  RouteCalcTask(PlannerLocationListener owner, Location location) {
    this.owner = owner;
    this.location = location;
  }

  @Override
  public final void run() {
    try {
      // short pause before sorting
      Thread.sleep(500);
      owner.fragment.tripDatabase.sortStopsByLocation(owner.fragment.tripId, location);
    } catch (InterruptedException e) {
      return;
    } finally {
      // The finally block posts the done UI even after an interrupt returns early, so the progress
      // dialog is still dismissed.
      owner.fragment.listView.post(new RouteCalcDoneUi(this));
    }
  }
}
