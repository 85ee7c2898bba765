/*
 * Timer task that cancels the address-to-location lookup through LocationHelper once
 * SavePlaceWorker's five-second timeout elapses.
 */
package com.lanrelio.trippster;

import app.location.LocationHelper;
import java.util.TimerTask;

final class LocationTimeoutTask extends TimerTask {
    final SavePlaceWorker parent;

    LocationTimeoutTask(SavePlaceWorker parentWorker) {
        parent = parentWorker;
    }

    @Override
    public final void run() {
        LocationHelper.cancelLookup();
    }
}
