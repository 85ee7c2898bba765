/*
 * Stops location updates when the user cancels the acquiring-location progress dialog opened by
 * RouteStartListener. A null finder makes the cancel do nothing.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

import app.location.TimedLocationFinder;

final class LocationCancelListener implements DialogInterface.OnCancelListener {
  final RouteStartListener owner;
  private final TimedLocationFinder locator;

  LocationCancelListener(RouteStartListener owner, TimedLocationFinder locator) {
    this.owner = owner;
    this.locator = locator;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    if (locator != null) {
      // stop looking for a location
      locator.stopUpdates();
    }
  }
}
