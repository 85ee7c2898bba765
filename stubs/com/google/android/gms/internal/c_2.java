package com.google.android.gms.internal;

/**
 * Stand-in for the Mobile Ads app-event listener wrapper (shrunk name c_2).
 */
public final class c_2 {
	final Object listener;

	public c_2(Object listener) {
		this.listener = listener;
	}
}
