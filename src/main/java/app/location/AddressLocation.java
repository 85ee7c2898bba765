/*
 * Adds latitude, longitude, phone and url to the address fields of AddressFormatter, filled from
 * an Android Address or a Location and convertible to an Android Location. fillFromAddress calls
 * clear before anything else, so a null Address leaves every field at its empty default.
 * Coordinates of exactly 0, 0 count as absent, which decides the fallback in toString.
 */
package app.location;

import address.AddressFormatter;
import android.location.Address;
import android.location.Location;

/**
 * Address fields together with coordinates, phone number and url.
 */
public final class AddressLocation extends AddressFormatter {
	
	protected double latitude = 0;
	protected double longitude = 0;
	protected String phone = "";
	protected String url = "";
	
    public AddressLocation() { super(); }
	
	public AddressLocation(Address addr) {
		fillFromAddress(addr);
	}
	
	@Override
	public final void fillFromAddress(Address addr) {
		clear();
		if (addr != null) {
			super.fillFromAddress(addr);
			// Null phone and url values become empty strings, matching the defaults that clear
			// sets.
			String s = addr.getPhone(); phone = s == null ? "" : s.trim();
			s = addr.getUrl(); url = s == null ? "" : s.trim();
			// Each coordinate is copied only when the Address reports it; otherwise it keeps the 0
			// set by clear.
			if(addr.hasLatitude()) latitude = addr.getLatitude();
			if(addr.hasLongitude()) longitude = addr.getLongitude();
		}
	}

    @Override
    public final void clear() {
        super.clear();
        latitude = 0;
        longitude = 0;
        phone = "";
        url = "";
    }

    /**
     * Prefers the postal address, falls back to the coordinate text, and gives an empty string
     * when neither is present.
     */
    @Override
    public final String toString() { return hasAddress() ? getPostalAddress() : hasCoordinates() ? getLocationText() : ""; }
    /**
     * Formats with the default locale, so a comma locale yields e.g. "1,500000, 2,250000" for 1.5
     * and 2.25.
     */
    public final String getLocationText() { return String.format("%f, %f", latitude, longitude); }
    public final boolean hasAddress() { return street.length() > 0 || city.length() > 0 || region.length() > 0 || country.length() > 0; }
    public final boolean hasCoordinates() { return latitude != 0 || longitude != 0; }
    public final String getPhone() { return phone; }
    public final String getUrl() { return url; }
    public final double getLatitude() { return latitude; }
    public final double getLongitude() { return longitude; }

	/**
	 * Only latitude and longitude are set on the new Location; the provider name is a fixed label.
	 */
	public final Location toLocation() {
		Location ret = new Location("dummyprovider");
		ret.setLatitude(latitude);
		ret.setLongitude(longitude);
		return ret;
	}

	public final void setLatitude(double latitude) { this.latitude = latitude; }
	public final void setLongitude(double longitude) { this.longitude = longitude; }
	/**
	 * loc must not be null; only its coordinates are copied, leaving the address fields untouched.
	 */
	public final void setFromLocation(Location loc) { latitude = loc.getLatitude(); longitude = loc.getLongitude(); }
}
