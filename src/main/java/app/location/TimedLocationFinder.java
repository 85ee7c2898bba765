package app.location;

import android.content.Context;
import android.location.Location;

import java.util.Timer;

/**
 * Timed location finder. The timer is started when the finder is created, if a
 * provider is enabled.
 */
public final class TimedLocationFinder extends LocationSource
{
    /**
     * Meters; only fixes with an accuracy of 25 m or better end the search early.
     */
    private float accuracyThreshold = 25;
    private Timer timer = new Timer();

    /**
     * Creates a new Timed location finder with the given timeout and callback caller.
     * 
     * @param interval Interval in seconds after which the best known location is returned.
     */
    public TimedLocationFinder(Context context, LocationCallback callback, long interval)
    {
        super(context, callback);

        // With no enabled provider, or interval <= 0, no timeout fires and only an accurate update
        // ends the search.
        if (interval > 0 && (gpsEnabled || networkEnabled))
        {
            // For example, 20 s becomes 20000 ms.
            timer.schedule(new FinderTimeoutTask(this), interval * 1000);
        }
    }

    @Override
    public final void stopUpdates()
    {
        super.stopUpdates();
        // A cancelled Timer cannot schedule again, so a finder cannot be restarted.
        this.timer.cancel();
    }

    @Override
    protected final void onLocationUpdate(Location location)
    {
        if (location.hasAccuracy() && location.getAccuracy() <= accuracyThreshold)
        {
            stopUpdates();

            // Send back received update.
            this.callback.onLocationReceived(location);
        }
    }
}
