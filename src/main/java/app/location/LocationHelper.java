package app.location;

import address.AddressFormatter;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Helper class for GPS location and address lookup.
 * Supports also geocoding of addresses.
 */
public final class LocationHelper
{
    /**
     * Volatile static fields, shared by every caller in the process, so that a cancel from another
     * thread is seen by a running lookup loop.
     */
    private static volatile boolean cancelled = false;
    private static volatile boolean lookupCancelled = false;
    
    /**
     * Returns the last known location of the user, or null.
     * 
     * @return The last known user location. 
     * Returns null if no provider is enabled or if no location has been cached yet.
     */
    public static Location getLastKnownLocation(Context context)
    {
        // Available providers
        LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gpsLocation = mgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // When both providers have a fix, the later timestamp wins; a tie picks networkLocation.
        if (gpsLocation != null && networkLocation != null)
        {
            // Return the most recent location
            return (gpsLocation.getTime() > networkLocation.getTime()) ? gpsLocation : networkLocation;
        }
        else if (gpsLocation != null)
        {
            return gpsLocation;
        }
        else if (networkLocation != null)
        {
            return networkLocation;
        }

        return null;
    }

    /**
     * Retrieves an address from a coordinates set.
     * 
     * @param loc Coordinates from which to get the address.
     * @return An address, or null.
     * @throws IllegalArgumentException If loc is empty or invalid.
     */
    public static Address getAddressFromLocation(Context context, Location loc)
    {
        Geocoder geo = new Geocoder(context);
        // A coordinate exactly 0 (equator or prime meridian) is rejected as well as null.
        if (loc == null || loc.getLatitude() == 0 || loc.getLongitude() == 0)
        {
            throw new IllegalArgumentException();
        }

        Address address = null;
        try
        {
            int attempts = 0;

            List<Address> addresses = null;
            // Reset before each lookup, so a cancel issued earlier does not abort this one.
            cancelled = false;
            do
            {
                attempts++;
                addresses = geo.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            }
            while (addresses.size() == 0 && !cancelled && attempts < 50);

            // Reaching 50 attempts returns null even when the 50th call found a result.
            if (cancelled || attempts >= 50)
            {
                return null;
            }

            address = addresses.get(0);
        }
        catch (Exception e)
        {}

        return address;
    }

    /**
     * Cancels an on-going retrieving address operation.
     */
    public static void cancelGeocoding()
    {
        cancelled = true;
    }

    /**
     * Returns true if the geocoding operation has been cancelled, otherwise false.
     */
    public static boolean isGeocodingCancelled()
    {
        return cancelled;
    }

    /**
     * Retrieves the coordinates from an address.
     * 
     * @param address The address to look up.
     * @return A location with the latitude and longitude found, left at 0 if the address couldn't
     * be geocoded.
     * @throws IllegalArgumentException if address is invalid.
     */
    public static Location getLocationFromAddress(Context context, AddressFormatter address)
    {
        if (address == null)
        {
            throw new IllegalArgumentException(context.getString(ErrorIds.error_missing_address));
        }

        return lookupLocation(context, address.getTextAddress());
    }

    /**
     * Retrieves the coordinates from an address.
     * 
     * @param address The address to look up.
     * @return A location with the latitude and longitude found, left at 0 if the address
     * couldn't be geocoded.
     * @throws IllegalArgumentException if address is invalid.
     */
    private static Location lookupLocation(Context context, String address)
    {
        Geocoder geo = new Geocoder(context);
        // Coordinates start at 0 so that a failed lookup is recognizable by the callers' zero
        // checks.
        Location position = new Location("dummyprovider");

        // Strings of 0 to 2 characters are rejected as addresses.
        if (address == null || address.length() <= 2)
        {
            throw new IllegalArgumentException(context.getString(ErrorIds.error_missing_address));
        }

        try
        {
            int attempts = 0;

            List<Address> addresses = null;
            // Cleared here, so cancelLookup only affects a lookup that is already running.
            lookupCancelled = false;
            do
            {
                attempts++;
                addresses = geo.getFromLocationName(address, 1);
            }
            while (addresses.size() == 0 && !lookupCancelled && attempts < 50);

            // As above, the 50th attempt's result is discarded and the zero location is returned.
            if (lookupCancelled || attempts >= 50)
            {
                return position;
            }

            position.setLatitude(addresses.get(0).getLatitude());
            position.setLongitude(addresses.get(0).getLongitude());
        }
        catch (Exception e)
        {}

        return position;
    }

    /**
     * Resets the geocoding operation previously cancelled.
     */
    public static void resetLookup()
    {
        lookupCancelled = false;
    }

    /**
     * Cancels an ongoing geocoding operation.
     */
    public static void cancelLookup()
    {
        lookupCancelled = true;
    }

    /**
     * Returns true if the geocoding operation has been cancelled, false otherwise.
     */
    public static boolean isLookupCancelled()
    {
        return lookupCancelled;
    }

    /**
     * Creates a GPS location finder.
     * 
     * @param callback The callback object to asynchronously return the location.
     * @param base Base location against which to compare the result.
     * @return The new location finder.
     */
    public static GpsLocationFinder createGpsFinder(Context context, LocationCallback callback, 
            Location base)
    {
        return new GpsLocationFinder(context, callback, base);
    }

    /**
     * Returns a new location finder that will wait 20 seconds before returning the best 
     * retrieved location.
     * 
     * @param callback The callback object to asynchronously return the location.
     * @return The new location finder.
     */
    public static TimedLocationFinder createTimedFinder(Context context, LocationCallback callback)
    {
        // The timeout is in seconds; TimedLocationFinder converts it to milliseconds.
        return createFinder(context, callback, 20);
    }

    /**
     * Returns a new location finder that will wait 10 seconds before returning the best 
     * retrieved location.
     * 
     * @param callback The callback object to asynchronously return the location.
     * @return The new location finder.
     */
    public static TimedLocationFinder createQuickFinder(Context context, LocationCallback callback)
    {
        return createFinder(context, callback, 10);
    }

    private static TimedLocationFinder createFinder(Context context, LocationCallback callback, 
            long timeout)
    {
        return new TimedLocationFinder(context, callback, timeout);
    }
}
