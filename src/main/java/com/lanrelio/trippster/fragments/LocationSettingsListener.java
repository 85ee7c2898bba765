/*
 * Opens the system location source settings screen when OK is pressed on the providers-unavailable
 * alert, so the user can turn location on.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsListener implements DialogInterface.OnClickListener {
  final PlannerLocationListener owner;

  LocationSettingsListener(PlannerLocationListener locationCallback) {
    owner = locationCallback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    owner.fragment.startActivity(callGPSSettingIntent);
  }
}
