package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps UiSettings: only the delegate the app sets flags on.
 */
public final class UiSettings {
	public final UiSettingsDelegate a = new UiSettingsDelegate();
}
