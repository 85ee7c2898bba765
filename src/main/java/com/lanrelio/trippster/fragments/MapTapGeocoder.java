package com.lanrelio.trippster.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Listener to geocode any useful address that is clicked on the map.
 */
final class MapTapGeocoder implements GoogleMap.OnMapClickListener {

    final MapDisplayFragment fragment;

    MapTapGeocoder(final MapDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapClick(final LatLng point) {
        // Geocoding blocks, so it runs on a new thread per tap; taps can overlap and each adds its
        // own marker.
        new Thread(new GeocodeTask(this, point)).start();
    }
}
