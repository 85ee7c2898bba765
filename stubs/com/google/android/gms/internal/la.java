package com.google.android.gms.internal;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads manager factory (shrunk name la): a local manager, no remote
 * service.
 */
public final class la {
	public static AdManager a(Context context, ab_2 size, String adUnitId, AdRegistry registry) {
		return new AdManager();
	}
}
