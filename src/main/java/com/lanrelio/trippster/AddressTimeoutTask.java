/*
 * Timer task that cancels a running reverse geocoding through LocationHelper when
 * SavePlaceWorker's five-second timeout fires.
 */
package com.lanrelio.trippster;

import app.location.LocationHelper;
import java.util.TimerTask;

final class AddressTimeoutTask extends TimerTask {
    final SavePlaceWorker parent;

    AddressTimeoutTask(SavePlaceWorker parentWorker) {
        parent = parentWorker;
    }

    @Override
    public final void run() {
        LocationHelper.cancelGeocoding();
    }
}
