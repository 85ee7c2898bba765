package com.lanrelio.trippster.fragments;

import com.google.android.gms.internal.gl;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

/**
 * Fits the camera to the bounds of every stop, then opens the selected marker's info window.
 */
final class ZoomToBoundsRunnable implements Runnable {

    ZoomToBoundsRunnable(MapDisplayFragment inst, com.google.android.gms.maps.model.g_2 lat, Marker[] marker) {
        mapFragment = inst;
        bounds = lat;
        markers = marker;
    }

    private final com.google.android.gms.maps.model.g_2 bounds;
    final MapDisplayFragment mapFragment;
    private final Marker[] markers;

    @Override
    public void run() {
        GoogleMap googleMap = mapFragment.map;
        // A NaN value here means no point was ever included, so the bounds cannot be built.
        gl.a(!Double.isNaN(bounds.c), "no included points");
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
            new LatLng(bounds.a, bounds.c),
            new LatLng(bounds.b, bounds.d)), 0));
        // markers[0] stays null when no stop matched the selected index.
        if(markers[0] != null) markers[0].showInfoWindow();
    }

}
