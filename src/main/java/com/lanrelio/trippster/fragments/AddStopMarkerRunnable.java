/*
 * Adds one numbered trip stop marker to the map and records its id, place and displayed number in
 * the fragment's lookup maps.
 */
package com.lanrelio.trippster.fragments;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import graphics.BitmapUtils;
import app.location.AddressLocation;

final class AddStopMarkerRunnable implements Runnable {

    AddStopMarkerRunnable(MapDisplayFragment fragment, LatLng ll, String name, AddressLocation loc,
        int i, long identifier, Marker[] marker) {
        mapFragment = fragment;
        position = ll;
        title = name;
        place = loc;
        index = i;
        id = identifier;
        markers = marker;
    }

    final MapDisplayFragment mapFragment;
    private final LatLng position;
    private final String title;
    private final AddressLocation place;
    private final int index;
    private final long id;
    /**
     * A one-element array shared with the caller. The run whose index equals selectedIndex writes
     * its new marker into slot 0 for a later reader.
     */
    private final Marker[] markers;

    @Override
    public void run() {
        // The label is index plus one, so the stop at index 0 shows 1.
        Marker markerObj = mapFragment.map.addMarker(new MarkerOptions().position(position).title(title).
            snippet(place.toString()).icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.toBitmap(
            new BlueMarkerIcon(mapFragment).getNumberedDrawable(index + 1)))));
        mapFragment.markerTripIds.put(markerObj.getId(), id);
        mapFragment.markerPlaces.put(markerObj.getId(), place);
        // Maps the stop id to the same one-based number, which InfoWindowClickListener uses to
        // redraw the numbered icon.
        mapFragment.markerPositions.put(id, index + 1);
        // remember the selected marker so its info window can be shown
        if(mapFragment.selectedIndex == index) markers[0] = markerObj;
    }

}
