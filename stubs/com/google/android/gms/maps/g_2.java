package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for the Google Maps info window adapter interface (shrunk name g_2).
 */
public interface g_2 {
	View a(Marker marker);
}
