/*
 * Calls LocationHelper.cancelGeocoding when the resolving dialog is cancelled;
 * AddressResolveRunnable checks isGeocodingCancelled before reporting anything.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;
import app.location.LocationHelper;

final class LocationDialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogMessageRunnable parent;

    LocationDialogCancelListener(DialogMessageRunnable parentRunnable) {
        parent = parentRunnable;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        LocationHelper.cancelGeocoding();
    }
}
