/*
 * Starts a SavePlaceWorker on a new thread, so the place is validated, geocoded and stored off the
 * calling thread. The worker reaches AddressEdit through this runnable's edit field.
 */
package com.lanrelio.trippster;

import android.app.ProgressDialog;
import com.lanrelio.trippster.data.Place;

/**
 * Runnable to save a place entry to the data store
 */
final class SavePlaceRunnable implements Runnable {
    final AddressEdit edit;
    private final Place place;
    private final ProgressDialog dialog;

    SavePlaceRunnable(AddressEdit addressEdit, Place place, ProgressDialog dialog) {
        edit = addressEdit;
        this.place = place;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        new Thread(new SavePlaceWorker(this, place, dialog)).start();
    }
}
