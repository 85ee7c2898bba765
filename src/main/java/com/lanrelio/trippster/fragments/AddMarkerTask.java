/*
 * Runs on the UI thread after GeocodeTask has reverse-geocoded a tapped point, and places a green
 * marker there on the fragment's map. It titles the marker from the address, uses the place text
 * as the snippet, records the marker in the fragment's lookup maps and opens its info window. It
 * reaches all fragment state through the GeocodeTask and its tap listener.
 */
package com.lanrelio.trippster.fragments;

import android.location.Address;

import app.location.AddressLocation;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Runnable to add a marker to the map after the geocoder runs.
 */
final class AddMarkerTask implements Runnable {

    final GeocodeTask task;
    private final LatLng point;
    private final Address address;
    private final AddressLocation place;

    AddMarkerTask(final GeocodeTask task, final LatLng point, final Address address,
            final AddressLocation place) {
        this.task = task;
        this.point = point;
        this.address = address;
        this.place = place;
    }

    @Override
    public final void run() {
        // Add the marker for the geocoded address
        final Marker marker = this.task.tapListener.fragment.map
            .addMarker(new MarkerOptions()
                .position(point)
                .title(MapDisplayFragment.addressTitle(this.task.tapListener.fragment, address))
                .snippet(place.toString())
                .icon(BitmapDescriptorFactory.fromBitmap(new GreenMarkerIcon(
                    this.task.tapListener.fragment).getBitmap())));
        // A trip id of -1, the same value the fragment uses for no trip, tags this marker as a
        // tapped place rather than a stop of a stored trip.
        this.task.tapListener.fragment.markerTripIds.put(marker.getId(), (long) -1);
        this.task.tapListener.fragment.markerPlaces.put(marker.getId(), place);
        marker.showInfoWindow();
    }
}
