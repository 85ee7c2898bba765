package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Mobile Ads listener wrapper (shrunk name kz).
 */
public final class kz {
	final AdListener listener;

	public kz(AdListener listener) {
		this.listener = listener;
	}
}
