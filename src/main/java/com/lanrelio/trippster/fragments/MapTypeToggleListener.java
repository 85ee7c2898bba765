package com.lanrelio.trippster.fragments;

import android.view.View;

/**
 * Toggles the map between type 1 and type 4 on each click.
 */
final class MapTypeToggleListener implements View.OnClickListener {

    MapTypeToggleListener(MapDisplayFragment inst) {
        mapFragment = inst;
    }

    final MapDisplayFragment mapFragment;

    @Override
    public void onClick(View view) {
        // Any type other than 1 goes back to 1.
        mapFragment.map.setMapType(mapFragment.map.getMapType() == 1 ? 4 : 1);
    }
}
