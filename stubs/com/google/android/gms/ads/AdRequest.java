package com.google.android.gms.ads;

import android.location.Location;

import com.google.android.gms.internal.GeneratedAdRequest;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Mobile Ads AdRequest: keeps what its builder is given; no network.
 */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	final Location location;
	final Set<String> testDevices;

	private AdRequest(Builder builder) {
		location = builder.location;
		testDevices = builder.testDevices;
	}

	/** The request as handed to the ad manager. */
	public final GeneratedAdRequest toGeneratedRequest() {
		return new GeneratedAdRequest(location, testDevices);
	}

	public static final class Builder {
		private Location location;
		private final Set<String> testDevices = new HashSet<String>();

		public final Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public final Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public final AdRequest build() {
			return new AdRequest(this);
		}
	}
}
