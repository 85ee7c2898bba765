package com.lanrelio.trippster.fragments;

import com.lanrelio.trippster.R;

/**
 * Marker icon that uses the blue flag, for saved addresses and trip stops.
 */
final class BlueMarkerIcon extends MarkerIcon {

    public BlueMarkerIcon(MapDisplayFragment fragment) {
        super(fragment);

        mapFragment2 = fragment;

        drawable = mapFragment2.getResources().getDrawable(R.drawable.ic_flag_blue);
    }

    final MapDisplayFragment mapFragment2;

}
