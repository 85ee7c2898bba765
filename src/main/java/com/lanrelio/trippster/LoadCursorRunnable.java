package com.lanrelio.trippster;

import android.database.Cursor;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Runs off the UI thread to query the entries for the selection list, then posts
 * SetAdapterRunnable to install the adapter. The query depends on the activity's mode: all entries
 * in delete mode, one trip's stops when tripId is set, and otherwise the general entry query.
 */
final class LoadCursorRunnable implements Runnable {
    private final TextView emptyView;
    private final ProgressBar bar;
    final AddressSelect select;

    LoadCursorRunnable(AddressSelect select, ProgressBar bar, TextView emptyView) {
        this.select = select;
        this.bar = bar;
        this.emptyView = emptyView;
    }

    public final void run() {
        try {
            // A fixed half-second pause before querying; an interrupt only ends the wait early.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        Cursor listCursor = null;

        if (select.deleteMode) {
            listCursor = select.tripDb.getAllEntries();
        } else if (select.tripId > -1) {
            listCursor = select.tripDb.getStopEntries(select.tripId);
        } else {
            listCursor = select.tripDb.queryEntries(true);
        }
        select.startManagingCursor(listCursor); // let the activity manage the
                                                // cursor's lifecycle
        select.runOnUiThread(new SetAdapterRunnable(this  , listCursor, bar, emptyView));
    }
}
