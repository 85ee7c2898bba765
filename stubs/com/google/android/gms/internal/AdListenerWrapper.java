package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Mobile Ads listener wrapper.
 */
public final class AdListenerWrapper {
	final AdListener listener;

	public AdListenerWrapper(AdListener listener) {
		this.listener = listener;
	}
}
