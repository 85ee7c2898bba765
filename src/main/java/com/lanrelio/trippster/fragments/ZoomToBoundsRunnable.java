/*
 * Fits the camera to the collected bounds with no padding. It then opens the info window of the
 * marker in slot 0 of the shared array, if one was stored.
 */
package com.lanrelio.trippster.fragments;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

final class ZoomToBoundsRunnable implements Runnable {

    ZoomToBoundsRunnable(MapDisplayFragment fragment, LatLngBounds.Builder builder, Marker[] selectedMarker) {
        mapFragment = fragment;
        bounds = builder;
        markers = selectedMarker;
    }

    private final LatLngBounds.Builder bounds;
    final MapDisplayFragment mapFragment;
    private final Marker[] markers;

    @Override
    public void run() {
        // With no point ever included, the bounds cannot be built and build() throws.
        mapFragment.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        // Slot 0 stays null when no marker matched the selection, and then no info window opens.
        if(markers[0] != null) markers[0].showInfoWindow();
    }

}
