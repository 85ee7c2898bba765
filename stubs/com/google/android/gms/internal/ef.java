package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the Mobile Ads logger (shrunk name ef).
 */
public final class ef {
	public static void a(String message, Throwable t) {
		Log.w("Ads", message, t);
	}
}
