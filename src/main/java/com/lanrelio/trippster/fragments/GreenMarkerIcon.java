/*
 * A MarkerIcon whose drawable is the green flag resource. InfoWindowClickListener uses it for
 * places with a negative id.
 */
package com.lanrelio.trippster.fragments;

import com.lanrelio.trippster.R;

final class GreenMarkerIcon extends MarkerIcon {

    public GreenMarkerIcon(MapDisplayFragment fragment) {
        super(fragment);

        drawable = fragment.getResources().getDrawable(R.drawable.ic_flag_green);
    }

}
