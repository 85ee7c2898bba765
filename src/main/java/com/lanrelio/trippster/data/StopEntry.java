package com.lanrelio.trippster.data;

/**
 * Structured entry for a stops table row, harvested from Cursor data 
 * 
 */
final class StopEntry {
    public long id;
    public long tripId;
    public long addressBookId;
    public int position;

    /**
     * The owner is kept only as a back reference; reset makes every field a defined value.
     */
    public StopEntry(TableBackupHelper helper) {
        super();
        this.owner = helper;
        reset();
    }

    public final void reset() {
        this.id = -1;
        this.tripId = -1;
        this.addressBookId= -1;
        // -1 marks position as unset until it is read from a row.
        this.position    = -1;
    }
    
    final TableBackupHelper owner;
}
