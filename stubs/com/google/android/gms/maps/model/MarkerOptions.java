/*
 * Keeps four marker options only; the Maps class has many more.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps MarkerOptions.
 */
public final class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;

	public final MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public final MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public final MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public final MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
