package app.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Extensible service to retrieve location information in the application background.<br />
 * The service takes the coordinates of the shared settings, or geocodes their address, and
 * then waits for a GPS update close to that location.<br />
 * The result is reported by starting the activity given in the "action" extra.
 */
public abstract class LocationService extends Service
{
    /**
     * Kept so onDestroy can stop updates; a new intent stops the old one before replacing it.
     */
    private GpsLocationFinder finder = null;
    private Bundle extras = null;
    String action = null;
    private final LocationCallback callback = new ServiceCallback(this);
    private static AddressLocation sharedSettings = null;

    /**
     * Returns null since this service doesn't support binding.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return handleIntent(intent);
    }

    @Override
    public void onDestroy()
    {
        if (this.finder != null)
        {
            finder.stopUpdates();
            finder = null;
        }
        super.onDestroy();
    }

    /**
     * Returns a shared AddressLocation object that can be used to communicate with the
     * LocationService if the service runs in the same process as other application classes.
     */
    public static AddressLocation getSharedSettings()
    {
        return sharedSettings;
    }

    /**
     * Sets a shared AddressLocation object that can then be used by the LocationService to 
     * retrieve information.
     */
    public static void setSharedSettings(AddressLocation shared)
    {
        sharedSettings = shared;
    }

    /**
     * Handles an intent to create/update the {@link #finder}.
     * @return Status constant.
     */
    protected final int handleIntent(Intent intent)
    {
        if (intent == null)
        {
            // A null intent on restart stops the service from being recreated again.
            return START_NOT_STICKY;
        }

        // Get the intent settings if available.
        this.extras = intent.getBundleExtra("parcel");
        this.action = intent.getStringExtra("action");
        try
        {
            // sharedSettings must be set beforehand; when it is null, the resulting exception
            // leads to stopSelf.
            Location coords = sharedSettings.hasCoordinates() ? sharedSettings.toLocation() : 
                    LocationHelper.getLocationFromAddress(this, sharedSettings);
            
            // Zero coordinates mean the geocoding failed (see lookupLocation), so the service
            // stops instead.
            if (coords == null || coords.getLatitude() == 0 || coords.getLongitude() == 0)
            {
                this.stopSelf();
            }
            else
            {
                if (this.finder != null)
                {
                    this.finder.stopUpdates();
                }
                this.finder = LocationHelper.createGpsFinder(this, this.callback, coords);
            }
        }
        catch (Exception exception)
        {
            this.stopSelf();
        }

        // Returned even after stopSelf was called in the branches above.
        return START_STICKY;
    }

    /**
     * Sends back an error message to the caller of the service.
     */
    public final void sendError(String error)
    {
        try
        {
            // The action is used as the intent action of the activity to start; a null action
            // makes startActivity fail, and that is ignored.
            Intent intent = new Intent(action);
            // Required because the activity is started from a service context rather than an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("error", error);
            if (this.extras != null)
            {
                intent.putExtra("parcel", extras);
            }
            startActivity(intent);
        }
        catch (Exception e)
        {}
    }
}
