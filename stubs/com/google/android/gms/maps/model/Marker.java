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

	public final String getId() {
		return id;
	}

	public final LatLng getPosition() {
		return options.position;
	}

	public final String getTitle() {
		return options.title;
	}

	public final String getSnippet() {
		return options.snippet;
	}

	/** Nothing is drawn here, so there is no window to show. */
	public final void showInfoWindow() {
	}
}
