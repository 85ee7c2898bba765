package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Mobile Ads size parcel (shrunk name ab_2).
 */
public final class ab_2 {
	final AdSize[] sizes;

	public ab_2(Context context, AdSize[] sizes) {
		this.sizes = sizes;
	}
}
