package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps UiSettings: keeps the two flags the app turns on. No drawing, so
 * they change nothing on screen.
 */
public final class UiSettings {
	boolean compassEnabled;
	boolean myLocationButtonEnabled;

	public final void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public final void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
