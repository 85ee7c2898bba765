package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps CameraUpdateFactory.
 */
public final class CameraUpdateFactory {
	public static CameraUpdate newLatLng(LatLng point) {
		return new CameraUpdate(point, null);
	}

	/** The padding is not kept: nothing is drawn here. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, bounds);
	}
}
