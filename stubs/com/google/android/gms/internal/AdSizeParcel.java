package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Mobile Ads size parcel.
 */
public final class AdSizeParcel {
	final AdSize[] sizes;

	public AdSizeParcel(Context context, AdSize[] sizes) {
		this.sizes = sizes;
	}
}
