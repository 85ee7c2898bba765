package com.google.android.gms.internal;

import android.location.Location;

import java.util.Set;

/**
 * Stand-in for the Mobile Ads generated request (shrunk name q_2): what the AdRequest was given.
 */
public final class q_2 {
	final Location location;
	final Set<String> testDevices;

	public q_2(Location location, Set<String> testDevices) {
		this.location = location;
		this.testDevices = testDevices;
	}

	/** The request extras the registry is told about once an ad loads; this request has none. */
	public final Object i() {
		return null;
	}
}
