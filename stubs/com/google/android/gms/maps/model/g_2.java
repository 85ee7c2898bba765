package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps LatLngBounds.Builder (shrunk name g_2); the app's code includes
 * points and builds the bounds itself from these fields.
 */
public final class g_2 {
	/** South. */
	public double a = Double.POSITIVE_INFINITY;
	/** North. */
	public double b = Double.NEGATIVE_INFINITY;
	/** West. */
	public double c = Double.NaN;
	/** East. */
	public double d = Double.NaN;
}
