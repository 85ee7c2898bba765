package com.lanrelio.trippster;

/**
 * Represents how an address is defined.
 * 
 */
public enum LocationMode {
    /**
     * ADDRESS for places given as text, COORDS for places given by latitude and longitude.
     */
    ADDRESS, COORDS;
}
