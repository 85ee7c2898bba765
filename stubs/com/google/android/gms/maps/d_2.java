package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps wrapper that hands a marker click listener to the map delegate.
 */
public final class d_2 {
	public final h_2 listener;

	public d_2(GoogleMap map, h_2 listener) {
		this.listener = listener;
	}
}
