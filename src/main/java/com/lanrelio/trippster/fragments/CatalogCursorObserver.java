/*
 * Re-queries the trip list and swaps the new cursor into the catalog adapter whenever the observed
 * data changes.
 */
package com.lanrelio.trippster.fragments;

import android.database.DataSetObserver;

final class CatalogCursorObserver extends DataSetObserver {
    
    final CatalogFragment fragment;
    
    CatalogCursorObserver(CatalogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onChanged() {
        // The adapter is null until CatalogUpdater creates it, so a change before the first load
        // is ignored.
        if (fragment.tripAdapter != null) {
            fragment.cursor = fragment.tripDatabase.getTrips();
            // changeCursor closes the previous cursor, so only the new one stays open.
            fragment.tripAdapter.changeCursor(fragment.cursor);
        }
    }
    
}
