package com.google.android.gms.internal;

import android.os.RemoteException;

import wrapper.WrappedObject;

/**
 * Stand-in for the Mobile Ads remote ad manager: there is no ad service here, so it shows no ad
 * frame and never loads an ad.
 */
public final class AdManager {
	public final void destroy() throws RemoteException {
	}

	public final void pause() throws RemoteException {
	}

	/** No ad frame. */
	public final WrappedObject getView() throws RemoteException {
		return null;
	}

	public final void setAdListener(AdListenerWrapper listener) throws RemoteException {
	}

	public final void setAppEventListener(AppEventListenerWrapper listener) throws RemoteException {
	}

	/** No ad can be had, so false. */
	public final boolean loadAd(AdRequestParcel request) throws RemoteException {
		return false;
	}

	public final void setAdSize(AdSizeParcel size) throws RemoteException {
	}
}
