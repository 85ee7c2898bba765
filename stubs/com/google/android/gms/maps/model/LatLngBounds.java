package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps LatLngBounds: the corners, the builder and the two longitude
 * distance helpers the app's inlined builder code calls.
 */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/** builder. */
	public static g_2 b() {
		return new g_2();
	}

	/** Degrees east from lng to x, in [0, 360). */
	public static double a(double x, double lng) {
		return (x - lng + 360.0) % 360.0;
	}

	/** Degrees east from x to lng, in [0, 360). */
	public static double b(double x, double lng) {
		return (lng - x + 360.0) % 360.0;
	}
}
