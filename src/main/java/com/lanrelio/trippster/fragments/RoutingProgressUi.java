/*
 * Shows the routing progress message, with the trip name formatted into it, on the UI thread
 * before the stop sort starts.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lanrelio.trippster.R;

final class RoutingProgressUi implements Runnable {

  final PlannerLocationListener owner;

  RoutingProgressUi(PlannerLocationListener locationCallback) {
    owner = locationCallback;
  }

  @Override
  public final void run() {
    String msg = String.format(owner.fragment.getString(R.string.dialog_routing), owner.fragment.tripName);

    // display a progress bar
    DialogInterface.OnCancelListener cancelListener = new RoutingCancelListener(this);

    // If the location dialog from RouteStartListener is still showing, it is reused with new text
    // and a new cancel listener, so one dialog covers both lookup and sorting. Otherwise a new
    // cancelable dialog is shown.
    if (owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()) {
      owner.fragment.progressDialog.setMessage(msg);
      owner.fragment.progressDialog.setOnCancelListener(cancelListener);
    } else {
      owner.fragment.progressDialog =
          ProgressDialog.show(owner.fragment.activity, null, msg, true, true, cancelListener);
    }
  }
}
