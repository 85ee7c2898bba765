/*
 * Runs when a TimedLocationFinder's timer fires: it stops the owner's updates and reports one
 * location through the owner's callback, or an error message when none is available. It reads the
 * owner's last GPS and network locations, and falls back on LocationHelper's cached fix.
 */
package app.location;

import android.location.Location;

import java.util.TimerTask;

final class FinderTimeoutTask extends TimerTask
{
    final TimedLocationFinder owner;

    FinderTimeoutTask(TimedLocationFinder owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.stopUpdates();
        try
        {
            // Prefer the more accurate of the two received locations
            Location location = null;
            if (owner.lastGpsLocation != null && owner.lastNetworkLocation != null)
            {
                // Accuracy is a radius in meters, so the smaller value wins; a tie, say 30 and 30,
                // picks the network location.
                if (owner.lastGpsLocation.getAccuracy() < owner.lastNetworkLocation.getAccuracy())
                {
                    location = owner.lastGpsLocation;
                }
                else
                {
                    location = owner.lastNetworkLocation;
                }
            }
            else if (owner.lastGpsLocation != null)
            {
                location = owner.lastGpsLocation;
            }
            else if (owner.lastNetworkLocation != null)
            {
                location = owner.lastNetworkLocation;
            }

            // Fall back on the last known location
            if (location == null)
            {
                location = LocationHelper.getLastKnownLocation(owner.context);
            }
            if (location == null)
            {
                // The message is the unavailable-location string, which the catch below passes to
                // onError.
                throw new LocationException(owner,
                        owner.context.getString(ErrorIds.error_unavailable_location));
            }
            owner.callback.onLocationReceived(location);
        }
        catch (LocationException e)
        {
            owner.callback.onError(e.getMessage());
        }
    }
}
