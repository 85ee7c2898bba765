package app.location;

import android.location.Location;

/**
 * Call-backs for location results and provider availability.
 */
public interface LocationCallback
{
    public void onLocationReceived(Location location);
    /**
     * Sent when neither provider is enabled at start or after both are disabled.
     */
    public void onProvidersUnavailable();
    public void onError(String errMsg);
}
