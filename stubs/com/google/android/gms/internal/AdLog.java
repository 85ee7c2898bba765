package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the Mobile Ads logger.
 */
public final class AdLog {
	public static void warn(String message, Throwable t) {
		Log.w("Ads", message, t);
	}
}
