package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for the Google Maps marker click listener interface (shrunk name h_2).
 */
public interface h_2 {
	void a(Marker marker);
}
