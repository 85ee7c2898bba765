package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps map click listener interface (shrunk name i_2).
 */
public interface i_2 {
	void a(LatLng point);
}
