package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps GoogleMap: no drawing; it keeps the markers added (each with a
 * unique id), the camera it was moved to, the map type, the traffic and my-location flags and the
 * listeners it is handed.
 */
public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	private final UiSettings uiSettings = new UiSettings();
	private final Context context;
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera;
	private boolean traffic;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMapClickListener mapClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(Context context) {
		this.context = context;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + markers.size(), options);
		markers.add(marker);
		return marker;
	}

	public final void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public final void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
	}

	public final boolean isTrafficEnabled() {
		return traffic;
	}

	public final int getMapType() {
		return mapType;
	}

	public final void setMapType(int type) {
		mapType = type;
	}

	/**
	 * The newest last known fix of the device while the my-location layer is on,
	 * otherwise null.
	 */
	public final Location getMyLocation() {
		if (!myLocationEnabled) {
			return null;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** The markers added so far, in order (for tests). */
	public final List<Marker> getMarkers() {
		return markers;
	}

	/** The last camera move, or null (for tests). */
	public final CameraUpdate getCamera() {
		return camera;
	}

	/** The map click listener, or null (for tests). */
	public final OnMapClickListener getOnMapClickListener() {
		return mapClickListener;
	}

	/** The info window click listener, or null (for tests). */
	public final OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return infoWindowClickListener;
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}
}
