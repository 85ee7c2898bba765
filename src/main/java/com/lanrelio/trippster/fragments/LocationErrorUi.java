/*
 * Shows an error alert on the UI thread for a location failure; PlannerLocationListener.onError
 * posts it there.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;

import com.lanrelio.trippster.R;

final class LocationErrorUi implements Runnable {
  final PlannerLocationListener owner;
  private final String message;

  LocationErrorUi(PlannerLocationListener owner, String message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public final void run() {
    AlertDialog dlg;

    // A null or empty message falls back to the generic unknown-error text, so the alert never has
    // a blank body. Apart from the message, both branches build the same dialog.
    if (message != null && message.length() > 0) {
      dlg =
          new AlertDialog.Builder(owner.fragment.activity).setIcon(R.drawable.ic_dialog_alert)
              .setTitle(R.string.dialog_title_error).setMessage(message)
              .setPositiveButton(R.string.button_ok, null).create();
    } else {
      dlg =
          new AlertDialog.Builder(owner.fragment.activity).setIcon(R.drawable.ic_dialog_alert)
              .setTitle(R.string.dialog_title_error).setMessage(R.string.error_unknown)
              .setPositiveButton(R.string.button_ok, null).create();
    }

    dlg.show();
  }
}
