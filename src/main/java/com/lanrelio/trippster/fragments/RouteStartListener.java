/*
 * The route start reaches the fragment by one of two paths: a location finder that reports to the
 * fragment's locationListener, or an address picker whose result returns under request code 4.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.location.LocationHelper;
import app.location.TimedLocationFinder;

import com.lanrelio.trippster.AddressSelect;
import com.lanrelio.trippster.R;

/**
 * Route start chooser: index 0 finds the current location, index 1 picks one existing address.
 */
final class RouteStartListener implements DialogInterface.OnClickListener {

  final PlannerFragment fragment;

  RouteStartListener(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Intent intent;

    switch (which) {
    // The finder is created before the dialog so the cancel listener can stop it. The dialog is
    // stored on the fragment, where PlannerLocationListener and RoutingProgressUi later reuse or
    // dismiss it.
    case 0:
      // find the current location
      TimedLocationFinder locationFinder = LocationHelper.createQuickFinder(fragment.activity, fragment.locationListener);

      // show progress bar
      fragment.progressDialog =
          ProgressDialog.show(fragment.activity, null, fragment.getString(R.string.dialog_acquiring), true, true,
              new LocationCancelListener(this, locationFinder));
      break;
    case 1:
      // existing address
      intent = new Intent(fragment.activity, AddressSelect.class);
      // Single selection, unlike the multi-pick in PlannerMenuListener; the trip id goes to the
      // picker as well.
      intent.putExtra("multiple", false);
      intent.putExtra("trip_id", fragment.tripId);

      fragment.startActivityForResult(intent, 4);
      break;
    default:
      // do nothing
    }
  }
}
