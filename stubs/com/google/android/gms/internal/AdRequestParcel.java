package com.google.android.gms.internal;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads request parcel.
 */
public final class AdRequestParcel {
	final GeneratedAdRequest request;

	public AdRequestParcel(Context context, GeneratedAdRequest request) {
		this.request = request;
	}
}
