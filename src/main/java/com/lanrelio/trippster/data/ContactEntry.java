package com.lanrelio.trippster.data;

/**
 * Structured entry for a contacts table row, harvested from Cursor data 
 * 
 */
final class ContactEntry {
    public long id;
    public String phone;
    public String email;
    public String website;
    public String notes;

    /**
     * The owner is kept only as a back reference; reset makes every field a defined value.
     */
    public ContactEntry(TableBackupHelper helper) {
        super();
        this.owner = helper;
        reset();
    }

    /**
     * Strings reset to "" because writeUTF throws on null.
     */
    public final void reset() {
        this.id = -1;
        this.phone = "";
        this.email= "";
        this.website = "";
        this.notes    = "";
    }
    
    final TableBackupHelper owner;
}
