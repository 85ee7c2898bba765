/*
 * Opens the system location source settings screen when the OK button of the providers-unavailable
 * alert is pressed; the button index is ignored.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LookupLocationSettingsClickListener implements DialogInterface.OnClickListener {
    final LocationResolveCallback parent;
    private final Activity activity;

    LookupLocationSettingsClickListener(LocationResolveCallback parentCallback, Activity activity) {
        parent = parentCallback;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
