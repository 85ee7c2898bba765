/*
 * Starts navigation for a row's location and turns any failure into a dialog. An
 * UnsupportedOperationException brings a warning that offers to open the maps market page. Any
 * other exception brings a plain error alert.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.location.AddressLocation;

import com.lanrelio.trippster.R;

import util.NavigationLauncher;

/**
 * Nav button: starts navigation when hasAddress() is true, else by coordinates if present,
 * else does nothing.
 */
final class MapNavClickListener implements View.OnClickListener {
  private final AddressLocation entry;
  final AddressBookAdapter adapter;
  private final Context context;

  MapNavClickListener(AddressBookAdapter adapter, AddressLocation entry, Context context) {
    this.adapter = adapter;
    this.entry = entry;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    try {
      if (entry.hasAddress()) {
        NavigationLauncher.startNavigation(context, entry);
      } else if (entry.hasCoordinates()) {
        NavigationLauncher.navigateToLocation(context, entry.toLocation());
      }
    } catch (Exception e) {
      // The exact class is compared, so a subclass of UnsupportedOperationException gets the
      // generic error alert, not the maps warning.
      if (e.getClass() == UnsupportedOperationException.class) {
        MissingMapsDialogListener dialogListener
            = new MissingMapsDialogListener(this);
        // Continue opens the maps market page through MissingMapsDialogListener; Cancel has no
        // listener and only closes the dialog.
        new AlertDialog.Builder(adapter.fragment.activity)
            .setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_warning)
            .setMessage(R.string.warning_missing_maps)
            .setPositiveButton(R.string.button_continue, dialogListener)
            .setNegativeButton(R.string.button_cancel, null)
            .show();
      } else {
        // The message falls back to toString when it is null or empty.
        new AlertDialog.Builder(adapter.fragment.activity)
            .setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_error)
            .setMessage(e.getMessage() != null && e.getMessage().length() > 0 ?
                e.getMessage() : e.toString())
            .setPositiveButton(R.string.button_ok, null)
            .show();
      }
    }
  }
}
