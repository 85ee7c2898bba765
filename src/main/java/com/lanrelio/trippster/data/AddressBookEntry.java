package com.lanrelio.trippster.data;

/**
 * Structured entry for an address book table row, harvested from Cursor data 
 * 
 */
final class AddressBookEntry {
    /**
     * Ids are -1 until set from a row.
     */
    public long id;
    public long addressId;
    public long contactId;
    public String name;

    /**
     * The owner is kept only as a back reference; reset makes every field a defined value.
     */
    public AddressBookEntry(TableBackupHelper helper) {
        super();
        this.owner = helper;
        reset();
    }

    public final void reset() {
        this.id = -1;
        this.addressId = -1;
        this.contactId = -1;
        // The name is "" and never null, because writeUTF throws on null.
        this.name    = "";
    }
    
    final TableBackupHelper owner;
}
