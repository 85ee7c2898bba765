package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps LatLng: latitude clamped to [-90, 90], longitude wrapped to
 * [-180, 180), as the real one does.
 */
public final class LatLng {
	/** Latitude. */
	public final double b;
	/** Longitude. */
	public final double c;

	public LatLng(double latitude, double longitude) {
		if (-180.0 <= longitude && longitude < 180.0) {
			c = longitude;
		} else {
			c = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		}
		b = Math.max(-90.0, Math.min(90.0, latitude));
	}

	@Override
	public final String toString() {
		return "lat/lng: (" + b + "," + c + ")";
	}
}
