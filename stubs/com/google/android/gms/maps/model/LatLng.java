package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps LatLng: a point in degrees.
 */
public final class LatLng {
	/** Latitude. */
	public final double b;
	/** Longitude. */
	public final double c;

	public LatLng(double latitude, double longitude) {
		b = latitude;
		c = longitude;
	}
}
