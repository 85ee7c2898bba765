package com.lanrelio.trippster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import app.location.AddressLocation;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;
import util.NavigationLauncher;

/**
 * Locates the next address in the trip and allows the user to start
 * driving directions to it.
 */
public class NavigateTrip extends Activity {
    /**
     * Held only between onResume and onStop so the screen stays bright and on while the user
     * decides whether to navigate.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Static so helper listeners can reach the dialog; it is rebuilt on every onCreate and points
     * at the latest instance.
     */
    static AlertDialog alertDialog;
    private TripRepository tripDb;
    private Bundle parcel = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        tripDb = new TripRepository(this);

        alertDialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
                .setOnCancelListener(new NavigateTripCancelListener(this)).create();

        // create the device power wake lock
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);        
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "NavigateTrip");
        // Not counted, so a resume after a pause without a stop does not hold it twice.
        wakeLock.setReferenceCounted(false);

        // An "error" extra other than "stopped" skips navigation and shows an error; "stopped"
        // still continues but titles the dialog with the trip name.
        String message = getIntent().getStringExtra("error");
        if (message != null && !message.equals("stopped")) {
                // we already have an error condition.
                if (message.equals("unavailable")) {
                    showErrorDialog(getString(R.string.error_disabled_location),
                            new LocationSettingsClickListener(this));
                } else {
                    showErrorDialog(message,
                            new NavigateTripFinishClickListener(this));
                }
        } else {
            parcel = getIntent().getBundleExtra("parcel");
            // Without a parcel this reads trip -1, stop 0, no resume prompt; a new parcel then
            // carries the next position to the monitor.
            int sequence = (parcel != null ? parcel.getInt("position") : 0);
            long trip_id = (parcel != null ? parcel.getLong("trip_id") : -1);
            boolean resume = (parcel != null ? parcel.getBoolean("resume") : false);
            
            String tripName = tripDb.getTripName(trip_id);
            Place stop = tripDb.getStopEntry(trip_id, sequence);
            
            /* set the alert dialog title */
            alertDialog.setTitle(message != null && message.equals("stopped") ?
                    tripName : getString(R.string.dialog_title_arrived));

            // A negative sequence means the home target was already used, so the home fallback is
            // not offered again and the trip ends.
            if ((stop == null) && (sequence >= 0)) {
                // no extra or last stop in trip, check for home
                if (tripDb.hasQuickTripEntry()) {
                    // use the quick trip target
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setting_navigate_home", true)) {
                        stop = tripDb.getQuickTripEntry();
                        // Marker for the home stop; the next monitor pass gets -9 + 1 = -8, which
                        // is still negative, so the lookup after home never falls back to home
                        // again.
                        sequence = -9;
                    }
                }
            }

            if (stop != null) {
                /* record the navigation destination */
                NavigateMonitor.setSharedSettings(stop.address);
                
                Intent monitor = new Intent("trippster.intent.action.MONITOR").setClass(this, NavigateMonitor.class);
                // The monitor reopens this activity with the next position; "resume" true makes
                // the next arrival ask before continuing.
                if (parcel == null) {
                    parcel = new Bundle();
                }
                parcel.putInt("position", sequence + 1);
                parcel.putBoolean("resume", true);
                monitor.putExtra("parcel", parcel);
                monitor.putExtra("action", "trippster.intent.action.NAVIGATE");
                
                // Without the resume flag the first leg starts at once; later legs ask first.
                if (!resume) {
                    // chain continuing to next stop
                    startNavigation(monitor);
                } else {
                    // ask before resuming the trip
                    message = String.format(getString(R.string.dialog_resume_trip),
                            tripName, stop.getTitle(), stop.address.toString());
                    
                    // The same listener serves both buttons and must tell Yes from No by the
                    // button id.
                    DialogInterface.OnClickListener listener = new RetryIntentClickListener(this, monitor);

                    if (alertDialog != null) {
                        alertDialog.setMessage(message);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",listener);
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",listener);
                    }
                    // When auto navigate is on, the task gets the message instead of the dialog
                    // being shown here.
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setting_auto_navigate", false)) {
                        new AutoNavigateTask(this, monitor, message).execute();
                    } else {
                        if (alertDialog != null)
                            alertDialog.show();
                    }
                }
            } else {
                // no destination left
                NavigateMonitor.setSharedSettings(null); 
                // Clears the stored destination so no stale address is navigated to after the trip
                // ends.
                finish();
            }
        }
       
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        // One release ends every acquire made in onResume, as the lock is not counted.
        wakeLock.release();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        tripDb.release();
        super.onDestroy();
    }

    /**
     * Launches driving directions to the current destination and restarts
     * the monitor service.
     * 
     * @param monitor the monitor service intent
     */
    final void startNavigation(Intent monitor) {
        try {
            AddressLocation next = NavigateMonitor.getSharedSettings();
            // An empty address string is treated as no destination; the activity still finishes.
            if (next != null && next.toString().length() > 0) {
                if (next.hasCoordinates()) {
                    // Coordinates are preferred over the address text when both exist.
                    NavigationLauncher.navigateToLocation(this, next.toLocation());
                } else {
                    NavigationLauncher.startNavigation(this, next);
                }
                
                /* close the navigation monitor */
                stopService(monitor);
                
                /* start the navigation monitor */
                startService(monitor);
            }
            finish();

        } catch (Exception err) {
            // Any failure in launching keeps the activity open behind an error dialog instead of
            // finishing.
            showErrorDialog(err.getMessage(), new NavigateTripExitClickListener(this));
        }
    }
    
    private void showErrorDialog(String messageText, DialogInterface.OnClickListener click) {
        // Cancelling the dialog without pressing OK goes to a separate cancel listener.
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_error)
                .setIcon(R.drawable.ic_dialog_alert)
                .setMessage(messageText)
                .setPositiveButton(R.string.button_ok, click)
                .setOnCancelListener(new NavigateTripErrorCancelListener(this))
                .show();
    }
   
}
