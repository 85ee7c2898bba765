package com.google.android.gms.maps;

import android.os.RemoteException;

/**
 * Stand-in for the Google Maps map delegate that GoogleMap's inlined setters call; it keeps the
 * my-location flag and the listeners it is handed.
 */
public final class GoogleMapDelegate {
	public boolean myLocationEnabled;
	public e_2 infoWindowAdapter;
	public f_2 mapClickListener;
	public d_2 markerClickListener;

	/** setMyLocationEnabled. */
	public final void c(boolean enabled) throws RemoteException {
		myLocationEnabled = enabled;
	}

	/** setInfoWindowAdapter. */
	public final void a(e_2 adapter) throws RemoteException {
		infoWindowAdapter = adapter;
	}

	/** setOnMapClickListener. */
	public final void a(f_2 listener) throws RemoteException {
		mapClickListener = listener;
	}

	/** setOnMarkerClickListener. */
	public final void a(d_2 listener) throws RemoteException {
		markerClickListener = listener;
	}
}
