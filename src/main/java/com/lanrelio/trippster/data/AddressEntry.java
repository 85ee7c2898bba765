/*
 * Holds one addresses-table row while TableBackupHelper copies it to or from a backup stream;
 * reset lets the backup loop reuse one instance for every cursor row.
 */
package com.lanrelio.trippster.data;

/**
 * Structured entry for an addresses table row, harvested from Cursor data 
 * 
 */
final class AddressEntry {
    public long id;
    public double latitude;
    public double longitude;
    public String street;
    public String city;
    public String state;
    public String zipcode;
    public String country;

    public AddressEntry(TableBackupHelper helper) {
        super();
        this.owner = helper;
        reset();
    }

    public final void reset() {
        // An id of -1 marks a row not yet read; coordinates start at 0.0 and strings at "".
        this.id = -1;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.street = "";
        this.city = "";
        this.state = "";
        this.zipcode = "";
        this.country = "";
    }
    
    final TableBackupHelper owner;
}
