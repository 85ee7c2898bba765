package com.google.android.gms.internal;

/**
 * Stand-in for the Mobile Ads app-event listener wrapper.
 */
public final class AppEventListenerWrapper {
	final Object listener;

	public AppEventListenerWrapper(Object listener) {
		this.listener = listener;
	}
}
