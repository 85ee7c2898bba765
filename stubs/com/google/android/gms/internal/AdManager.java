package com.google.android.gms.internal;

import android.os.RemoteException;

import wrapper.WrappedObject;

/**
 * Stand-in for the Mobile Ads remote ad manager: there is no ad service here, so it shows no ad
 * frame and never loads an ad.
 */
public final class AdManager {
	/** destroy. */
	public final void b() throws RemoteException {
	}

	/** pause. */
	public final void d() throws RemoteException {
	}

	/** getView: no ad frame. */
	public final WrappedObject a() throws RemoteException {
		return null;
	}

	/** setAdListener. */
	public final void a(kz listener) throws RemoteException {
	}

	/** setAppEventListener. */
	public final void a(c_2 listener) throws RemoteException {
	}

	/** loadAd: no ad can be had, so false. */
	public final boolean a(z_2 request) throws RemoteException {
		return false;
	}

	/** setAdSize. */
	public final void a(ab_2 size) throws RemoteException {
	}
}
