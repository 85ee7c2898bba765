/*
 * Forwards network provider events to its owning LocationSource, updating the owner's
 * lastNetworkLocation and networkEnabled.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NetworkListener implements LocationListener
{
    final LocationSource owner;

    NetworkListener(final LocationSource owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        // onLocationUpdate runs before lastNetworkLocation is replaced, so during that call the
        // field still holds the previous network fix.
        owner.onLocationUpdate(location);
        owner.lastNetworkLocation = location;
    }

    @Override
    public final void onProviderDisabled(final String provider) {
        owner.networkEnabled = false;
        // Stops updates and notifies the callback only when GPS is already off too.
        if (!owner.gpsEnabled) {
            owner.stopUpdates();
            owner.callback.onProvidersUnavailable();
        }
    }

    @Override
    public final void onProviderEnabled(final String provider) {}

    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras) {}
}
