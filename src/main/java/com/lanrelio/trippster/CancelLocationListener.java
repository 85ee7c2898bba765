/*
 * Stops the timed finder's location updates when the acquiring dialog is cancelled. A null finder
 * is tolerated, and cancelling then does nothing.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;
import app.location.TimedLocationFinder;

final class CancelLocationListener implements DialogInterface.OnCancelListener {
    private final TimedLocationFinder locator;

    CancelLocationListener(TimedLocationFinder timedLocationFinder) {
        locator = timedLocationFinder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (locator != null) {
            locator.stopUpdates();
        }
    }
}
