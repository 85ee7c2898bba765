/*
 * Validates, optionally geocodes and stores a place on a background thread, then reports back
 * through AddressEdit's UI thread. A blank title or a taken name aborts with an error. An address
 * without coordinates is resolved forward. Coordinates with no address and an empty note get a
 * reverse lookup appended to the note. Each lookup is capped at five seconds. Any exception goes
 * to ShowErrorRunnable and success goes to ReturnResultRunnable, and both receive the progress
 * dialog.
 */
package com.lanrelio.trippster;

import address.AddressFormatter;
import android.app.ProgressDialog;
import app.location.LocationHelper;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import java.util.Timer;

final class SavePlaceWorker implements Runnable {
    final SavePlaceRunnable parent;
    private final Place place;
    private final ProgressDialog dialog;

    SavePlaceWorker(SavePlaceRunnable parentRunnable, Place place, ProgressDialog progressDialog) {
        parent = parentRunnable;
        this.place = place;
        dialog = progressDialog;
    }

    @Override
    public final void run() {
        try {
            if (place.getTitle().length() == 0) {
                // The message is localized, and the outer catch passes this exception to
                // ShowErrorRunnable.
                throw new IllegalArgumentException(parent.edit.getString(R.string.error_blank_name));
            }

            TripRepository tripStore = parent.edit.tripStore;
            if (TripRepository.nameTaken(place)) {
                throw new IllegalArgumentException(String.format(parent.edit.getString(R.string.error_duplicate), place.getTitle()));
            }

            if (!place.address.hasCoordinates() && place.address.hasAddress()) {
                // Resolve the address to a location, giving up after five seconds
                Timer timeoutTimer = new Timer();
                // The timer task cancels the lookup after 5000 ms. Lookup exceptions are
                // swallowed, so the place is still saved.
                timeoutTimer.schedule(new LocationTimeoutTask(this), 5000);
                try {
                    place.address.setFromLocation(LocationHelper.getLocationFromAddress(parent.edit, place.address));
                } catch (Exception e) {
                    // Lookup failures are ignored
                } finally {
                    // Cancelling the timer drops the pending task and ends the timer's thread
                    // whether or not the lookup succeeded.
                    timeoutTimer.cancel();
                }
            } else if (place.address.hasCoordinates() && !place.address.hasAddress()
                    && place.note.toString().trim().length() == 0) {
                // Look up the address and append it to the empty note, giving up after five seconds
                Timer timeoutTimer = new Timer();
                timeoutTimer.schedule(new AddressTimeoutTask(this), 5000);
                try {
                    AddressFormatter addr = new AddressFormatter(LocationHelper.getAddressFromLocation(parent.edit, place.address.toLocation()));
                    place.appendNote(addr.getPostalAddress());
                } catch (Exception e) {
                    // Lookup failures are ignored
                } finally {
                    timeoutTimer.cancel();
                }
            }

            // An entryId above -1 means an existing entry is being edited. Otherwise the id
            // returned by insertEntry is stored, so a later save updates the entry instead of
            // inserting it again.
            if (parent.edit.entryId > -1) {
                tripStore.updateEntry(place);
            } else {
                parent.edit.entryId = tripStore.insertEntry(place);
            }
            parent.edit.runOnUiThread(new ReturnResultRunnable(this, dialog));
        } catch (Exception e) {
            parent.edit.runOnUiThread(new ShowErrorRunnable(this, dialog, e));
        }
    }
}
