/*
 * Relays finder results to the LocationService: each outcome calls sendError only when an action
 * was given, then stops the service.
 */
package app.location;

import android.location.Location;

final class ServiceCallback implements LocationCallback
{
    final LocationService service;

    ServiceCallback(LocationService service)
    {
        this.service = service;
    }

    @Override
    public final void onLocationReceived(Location location)
    {
        // Notify the calling activity without an error
        if (service.action != null)
        {
            // A null error marks success; the location itself is not passed on.
            service.sendError(null);
        }

        service.stopSelf();
    }

    @Override
    public final void onError(String reason)
    {
        if (service.action != null)
        {
            service.sendError(reason);
        }

        service.stopSelf();
    }

    @Override
    public final void onProvidersUnavailable()
    {
        if (service.action != null)
        {
            service.sendError("unavailable");
        }

        service.stopSelf();
    }
}
