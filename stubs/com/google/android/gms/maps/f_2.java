package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps wrapper that hands a map click listener to the map delegate.
 */
public final class f_2 {
	public final i_2 listener;

	public f_2(GoogleMap map, i_2 listener) {
		this.listener = listener;
	}
}
