package com.lanrelio.trippster.fragments;

import com.lanrelio.trippster.R;

/**
 * Marker icon that uses the green flag, for places not yet saved.
 */
final class GreenMarkerIcon extends MarkerIcon {

    public GreenMarkerIcon(MapDisplayFragment fragment) {
        super(fragment);

        mapFragment3 = fragment;

        drawable = mapFragment3.getResources().getDrawable(R.drawable.ic_flag_green);
    }

    final MapDisplayFragment mapFragment3;

}
