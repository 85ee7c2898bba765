package com.lanrelio.trippster.data;

import android.location.Location;

/**
 * Container class to hold a trip stop's id and location
 * 
 */
final class StopLocation
{   
    /**
     * Holds the repository that created it alongside the stop's row id.
     */
    public StopLocation(TripRepository tripStore, long inStopId, Location inLocation)
    {
        stopId      = inStopId;
        // The Location is copied, so later changes to the caller's object do not change this
        // point.
        location    = new Location(inLocation);
        
        owner = tripStore;
    }
    
    /**
     * The _id of the stop row.
     */
    long stopId         = 0;
    /**
     * Replaced in the constructor by a copy of the given Location.
     */
    Location location   = null;
    
    final TripRepository owner;
}
