/*
 * A MarkerIcon whose drawable is the blue flag resource, loaded when the icon is constructed.
 */
package com.lanrelio.trippster.fragments;

import com.lanrelio.trippster.R;

final class BlueMarkerIcon extends MarkerIcon {

    public BlueMarkerIcon(MapDisplayFragment fragment) {
        super(fragment);

        drawable = fragment.getResources().getDrawable(R.drawable.ic_flag_blue);
    }

}
