package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps wrapper that hands an info window adapter to the map delegate.
 */
public final class e_2 {
	public final g_2 adapter;

	public e_2(GoogleMap map, g_2 adapter) {
		this.adapter = adapter;
	}
}
