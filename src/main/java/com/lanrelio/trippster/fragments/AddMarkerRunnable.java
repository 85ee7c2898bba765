/*
 * Adds a blue marker for one place to the map. It records the place and the fragment's addrBookId
 * under the marker's id, centers the camera on the marker and opens its info window.
 */
package com.lanrelio.trippster.fragments;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanrelio.trippster.data.Place;

final class AddMarkerRunnable implements Runnable {

    AddMarkerRunnable(MapDisplayFragment fragment, LatLng ll, Place addr) {
        mapFragment = fragment;
        position = ll;
        address = addr;
    }

    private final Place address;
    final MapDisplayFragment mapFragment;
    private final LatLng position;

    @Override
    public void run() {
        Marker marker = mapFragment.map.addMarker(new MarkerOptions().position(position).title(address.getTitle()).
                snippet(address.address.toString()).icon(BitmapDescriptorFactory.fromBitmap(new BlueMarkerIcon(mapFragment).getBitmap())));
        // InfoWindowClickListener later reads these two maps by marker id. Both are filled here,
        // before the info window is shown.
        mapFragment.markerTripIds.put(marker.getId(), mapFragment.addrBookId);
        mapFragment.markerPlaces.put(marker.getId(), address.address);
        mapFragment.map.moveCamera(CameraUpdateFactory.newLatLng(position));
        marker.showInfoWindow();
    }

}
