/*
 * Checks on a worker thread whether street view exists at a position. Only when it does, the check
 * enables the adapter's street view row and has the list redrawn on the UI thread.
 */
package com.lanrelio.trippster.fragments;

import com.google.android.gms.maps.model.LatLng;

import util.MapsUtils;

final class StreetViewCheckRunnable implements Runnable {

    StreetViewCheckRunnable(ActionListAdapter myAdapter, LatLng loc) {
        adapter = myAdapter;
        position = loc;
    }

    final ActionListAdapter adapter;
    private final LatLng position;

    @Override
    public void run() {
        // A negative answer changes nothing, so the row stays disabled.
        if(MapsUtils.hasStreetView(position.latitude, position.longitude)) {
            adapter.hasStreetView = true;
            // notify the list of the state change on the UI thread
            adapter.mapFragment.activity.runOnUiThread(
                new NotifyDataChangedRunnable(this));
        }
    }

}
