package com.lanrelio.trippster;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the platform's geocoding service, which Robolectric does not serve for name
 * lookups (the blocking Geocoder.getFromLocationName waits a minute for it): both blocking lookups
 * answer at once with the addresses a test put in {@link #answers}, none by default.
 */
@Implements(Geocoder.class)
public class ShadowSyncGeocoder {
	/**
	 * Static, so answers added by one test stay for later tests in the same JVM until they are
	 * cleared.
	 */
	public static final List<Address> answers = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		// Returns a copy, so callers that change the list leave the answers alone. maxResults is
		// ignored and every answer is returned.
		return new ArrayList<Address>(answers);
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return new ArrayList<Address>(answers);
	}
}
