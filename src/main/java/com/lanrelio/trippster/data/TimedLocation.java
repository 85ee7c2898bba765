package com.lanrelio.trippster.data;

import android.location.Location;

/**
 * Container class to hold timestamped location points
 * 
 */
final class TimedLocation
{   
    public TimedLocation(TripRepository tripStore, long inTime, Location inLocation)
    {
        timestamp   = inTime;
        // The Location is copied, so later changes to the caller's object do not change this
        // point.
        location    = new Location(inLocation);
        
        owner = tripStore;
    }
    
    /**
     * The time is stored as given, with no unit check.
     */
    long timestamp      = 0;
    Location location   = null;
    
    final TripRepository owner;
}
