package com.lanrelio.trippster.fragments;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Centers the camera on the map's current location without changing the zoom.
 */
final class MoveToLocationRunnable implements Runnable {

    MoveToLocationRunnable(MapDisplayFragment fragment) {
        mapFragment = fragment;
    }

    final MapDisplayFragment mapFragment;

    @Override
    public void run() {
        // With no location fix yet, loc is null and the camera stays where it is.
        Location loc = mapFragment.map.getMyLocation();
        if (loc == null) {
            return;
        }
        LatLng center = new LatLng(loc.getLatitude(), loc.getLongitude());
        mapFragment.map.moveCamera(CameraUpdateFactory.newLatLng(center));
    }
}
