package com.google.android.gms.internal;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads request parcel (shrunk name z_2).
 */
public final class z_2 {
	final q_2 request;

	public z_2(Context context, q_2 request) {
		this.request = request;
	}
}
