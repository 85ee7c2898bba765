/*
 * Requests GPS and network updates from the system LocationManager at construction and passes each
 * fix to the subclass through onLocationUpdate, via the GpsListener and NetworkListener it owns.
 * Those listeners write gpsEnabled and networkEnabled and call stopUpdates and the callback once
 * both providers are off.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public abstract class LocationSource
{
    public Context context;
    public LocationCallback callback;
    private LocationManager locationManager;

    protected boolean gpsEnabled = false;
    protected boolean networkEnabled = false;

    public Location lastGpsLocation = null;
    public Location lastNetworkLocation = null;

    /**
     * Field initialisers run before the constructor body, so both listeners exist before
     * requestLocationUpdates is called.
     */
    protected LocationListener gpsListener = new GpsListener(this);
    protected LocationListener networkListener = new NetworkListener(this);

    public LocationSource(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // A provider whose status query throws is treated as disabled, its flag staying false.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {}
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {}

        if (!gpsEnabled && !networkEnabled) {
            // Neither provider is enabled... tell callback
            this.callback.onProvidersUnavailable();
        } else {
            if (gpsEnabled) {
                // Requests updates at most every 1000 ms, with no minimum distance between them.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, gpsListener);
            }
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F, networkListener);
            }
        }
    }

    public void stopUpdates() {
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
    }

    protected abstract void onLocationUpdate(Location location);
}
