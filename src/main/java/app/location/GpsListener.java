/*
 * Forwards GPS provider events to its owning LocationSource, updating the owner's lastGpsLocation
 * and gpsEnabled.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsListener implements LocationListener
{
    final LocationSource owner;

    GpsListener(final LocationSource owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        // The owner handles the fix before lastGpsLocation is replaced, so during onLocationUpdate
        // that field still holds the previous GPS fix.
        owner.onLocationUpdate(location);
        owner.lastGpsLocation = location;
    }

    @Override
    public final void onProviderDisabled(final String provider) {
        owner.gpsEnabled = false;
        // Stops updates and notifies the callback only when network is also off.
        if (!owner.networkEnabled) {
            owner.stopUpdates();
            owner.callback.onProvidersUnavailable();
        }
    }

    @Override
    public final void onProviderEnabled(final String provider) {}

    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras) {}
}
