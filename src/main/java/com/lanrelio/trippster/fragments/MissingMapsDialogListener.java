/*
 * Opens the maps market page from the fragment's activity when the Continue button of the
 * missing-maps warning is pressed.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

import util.MapsUtils;

final class MissingMapsDialogListener implements DialogInterface.OnClickListener {
  final MapNavClickListener owner;

  MissingMapsDialogListener(MapNavClickListener owner) {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {
    MapsUtils.openMapsMarketPage(owner.adapter.fragment.activity);
  }
}
