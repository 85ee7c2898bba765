/*
 * Reverse-geocodes a tapped map point and hands the result to the UI thread. MapTapGeocoder starts
 * it on a new thread. It converts the point to a Location, looks up the address, wraps the address
 * in an AddressLocation and posts an AddMarkerTask.
 */
package com.lanrelio.trippster.fragments;

import android.location.Address;

import app.location.LocationHelper;
import app.location.AddressLocation;

import com.google.android.gms.maps.model.LatLng;

/**
 * Thread that performs Geocoding.
 */
final class GeocodeTask implements Runnable {

    final MapTapGeocoder tapListener;
    private final LatLng point;

    GeocodeTask(final MapTapGeocoder tapListener, final LatLng point) {
        this.tapListener = tapListener;
        this.point = point;
    }

    @Override
    public final void run() {
        // Perform Geocoding
        final Address address = LocationHelper.getAddressFromLocation(
            this.tapListener.fragment.activity,
            MapDisplayFragment.locationFromLatLng(point)
        );
        final AddressLocation place = new AddressLocation(address);

        // Switch to the UI thread to add the marker
        this.tapListener.fragment.activity
            .runOnUiThread(new AddMarkerTask(this, point, address, place));
    }
}
