package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps CameraUpdateFactory (shrunk name b_2).
 */
public final class b_2 {
	/** newLatLng. */
	public static CameraUpdate a(LatLng point) {
		return new CameraUpdate(point, null);
	}

	/** newLatLngBounds. */
	public static CameraUpdate a(LatLngBounds bounds) {
		return new CameraUpdate(null, bounds);
	}
}
