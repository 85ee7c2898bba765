package com.lanrelio.trippster.fragments;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * Toggles the map between the normal and the hybrid type on each click.
 */
final class MapTypeToggleListener implements View.OnClickListener {

    MapTypeToggleListener(MapDisplayFragment fragment) {
        mapFragment = fragment;
    }

    final MapDisplayFragment mapFragment;

    @Override
    public void onClick(View view) {
        // Any type other than normal goes back to normal.
        mapFragment.map.setMapType(mapFragment.map.getMapType() == GoogleMap.MAP_TYPE_NORMAL
            ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);
    }
}
