package com.google.android.gms.internal;

import android.location.Location;

import java.util.Set;

/**
 * Stand-in for the Mobile Ads generated request: what the AdRequest was given.
 */
public final class GeneratedAdRequest {
	final Location location;
	final Set<String> testDevices;

	public GeneratedAdRequest(Location location, Set<String> testDevices) {
		this.location = location;
		this.testDevices = testDevices;
	}

	/** The request extras the registry is told about once an ad loads; this request has none. */
	public final Object getRequestExtras() {
		return null;
	}
}
