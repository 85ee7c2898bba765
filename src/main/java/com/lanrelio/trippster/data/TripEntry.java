package com.lanrelio.trippster.data;

/**
 * Structured entry for a trips table row, harvested from Cursor data 
 * 
 */
final class TripEntry {
    public long id;
    public String name;

    /**
     * The owner is kept only as a back reference; reset makes every field a defined value.
     */
    public TripEntry(TableBackupHelper helper) {
        super();
        this.owner = helper;
        reset();
    }

    public final void reset() {
        this.id = -1;
        // The name is "" and never null, because writeUTF throws on null.
        this.name    = "";
    }
    
    final TableBackupHelper owner;
}
