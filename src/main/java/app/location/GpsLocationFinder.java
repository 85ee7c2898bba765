package app.location;

import android.content.Context;
import android.location.Location;

/**
 * Location finder that accepts an update only when it is accurate and close to a
 * reference location.
 */
public final class GpsLocationFinder extends LocationSource
{
    /**
     * Serves both as the maximum accuracy radius and as the maximum distance to the reference, in
     * meters.
     */
    private float accuracyThreshold = 70;
    private Location referenceLocation;

    /**
     * Creates a new GPS finder and initializes the required resources.
     */
    public GpsLocationFinder(Context context, LocationCallback callback, Location base)
    {
        super(context, callback);
        this.referenceLocation = base;
    }

    @Override
    public final void stopUpdates()
    {
        super.stopUpdates();

        // Make sure the lookup service is stopped too.
        LocationHelper.cancelLookup();
    }

    @Override
    protected final void onLocationUpdate(Location location)
    {
        // Updates without accuracy are ignored; no timeout is applied here, so it waits until a
        // fix qualifies.
        if (location.hasAccuracy() && location.getAccuracy() <= accuracyThreshold 
                && location.distanceTo(referenceLocation) <= accuracyThreshold)
        {
            // The super version is used to stop, which does not cancel the lookup; that is done
            // explicitly next.
            super.stopUpdates();

            // Stop address updates.
            LocationHelper.cancelLookup();

            // Send back received update.
            this.callback.onLocationReceived(location);
        }
    }
}
