package com.google.android.gms.internal;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads manager factory: a local manager, no remote service.
 */
public final class AdManagerFactory {
	public static AdManager create(Context context, AdSizeParcel size, String adUnitId, AdRegistry registry) {
		return new AdManager();
	}
}
