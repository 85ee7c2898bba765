package com.google.android.gms.maps;

import android.os.RemoteException;

/**
 * Stand-in for the Google Maps UI settings delegate: keeps the two flags the app turns on. No
 * drawing, so they change nothing on screen.
 */
public final class UiSettingsDelegate {
	boolean b;
	boolean c;

	public final void b(boolean enabled) throws RemoteException {
		b = enabled;
	}

	public final void c(boolean enabled) throws RemoteException {
		c = enabled;
	}
}
