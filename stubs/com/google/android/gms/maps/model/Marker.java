package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Marker: keeps its id, position, title and snippet; no drawing.
 */
public final class Marker {
	private final String id;
	private final MarkerOptions options;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.options = options;
	}

	/** getId. */
	public final String a() {
		return id;
	}

	/** getPosition. */
	public final LatLng b() {
		return options.position;
	}

	/** getTitle. */
	public final String c() {
		return options.title;
	}

	/** getSnippet. */
	public final String d() {
		return options.snippet;
	}

	/** showInfoWindow: nothing is drawn here, so there is no window to show. */
	public final void e() {
	}
}
