package com.lanrelio.trippster.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.backup.BackupDataSet;
import app.backup.BackupFile;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Backup helper for tables in the TripDatabase
 * 
 * Uses TripDatabase.queryColumns() and TripDatabase.insertRow() to access/save data
 */
public final class TableBackupHelper extends BackupDataSet
{
    // Database held open while collecting or applying data
    private TripDatabase database;


    @Override
    protected final void collectData(Context context)
        throws IOException
    {
        // Each table goes to its own temp file in the cache directory, and that file becomes one
        // entry of the backup set.
        File scratchDir = context.getCacheDir();

        database = new TripDatabase(context);
        try
        {            
            // clear the previous entries of the backup set.
            clear();
            
            // Back up each of our tables separately.

            // Addresses table
            Log.d("Trippster Backup", "backing up addresses table");
            // Tables are written in this order: addresses, contacts, address book, trips, stops.
            addBackup(backupAddresses(scratchDir));
            
            // Contacts table
            Log.d("Trippster Backup", "backing up contacts table");
            addBackup(backupContacts(scratchDir));
           
            // Address book table
            Log.d("Trippster Backup", "backing up book table");
            addBackup(backupAddressBook(scratchDir));
            
            // Trips table
            Log.d("Trippster Backup", "backing up trips table");
            addBackup(backupTrips(scratchDir));
            
            // Stops table
            Log.d("Trippster Backup", "backing up stops table");
            addBackup(backupStops(scratchDir));
        }
        finally
        {
            // Always close the database once we're done.
            database.close();
            database = null;
        }
    }

    @Override
    protected final void applyData(Context context)
        throws IOException
    {
        database = new TripDatabase(context);
        try
        {
            // Restore each backup file, identified by the backup key it is associated with.
            int N = files.size();
            for (int i = 0; i < N; i++)
            {
                BackupFile file = getBackup(i);
                // Each stream is closed in the finally block, even when a restore method throws
                // partway through.
                FileInputStream rawData = new FileInputStream(file.file);
                DataInputStream in = new DataInputStream(rawData);
                try {
                    if (file.name.equals("addresses"))
                    {
                        Log.d("Trippster Backup", "restoring addresses table");
                        restoreAddresses(in);
                    } 
                    else if (file.name.equals("contacts"))
                    {
                        Log.d("Trippster Backup", "restoring contacts table");
                        restoreContacts(in);
                    } 
                    else if (file.name.equals("addrbook"))
                    {
                        Log.d("Trippster Backup", "restoring book table");
                        restoreAddressBook(in);
                    } 
                    else if (file.name.equals("trips"))
                    {
                        Log.d("Trippster Backup", "restoring trips table");
                        restoreTrips(in);
                    } 
                    else if (file.name.equals("stops"))
                    {
                        Log.d("Trippster Backup", "restoring stops table");
                        restoreStops(in);
                    }
                }
                finally {
                    // done parsing the input
                    in.close();
                }
            }
        }
        finally
        {
            // Always close the database once we're done.
            database.close();
            database = null;
        }
    }

    private BackupFile backupAddresses(File scratchDir)
        throws IOException
    {        
        AddressEntry item = new AddressEntry(this);
        
        // Scratch file we use for retrieving the backup data
        File tempFile = File.createTempFile("addresses", null, scratchDir);
        FileOutputStream tempFileStream = new FileOutputStream(tempFile);
        ByteArrayOutputStream bufferStream = new ByteArrayOutputStream(512);
        DataOutputStream bufferData = new DataOutputStream(bufferStream);

        final String tableName = "addresses";
        final String[] cols = {"_id", "street1", "city", "state", "zipcode", "country",
                               "latitude", "longitude"};
        Cursor cs = database.queryColumns(tableName, cols);
        // If the query returns null, the file is left empty with no count, and restoring it would
        // fail with EOFException when readRecordCount runs.
        if (cs != null) {
            try {
                final int rowCount = cs.getCount();
                // flat count of elements to write
                bufferData.writeInt(rowCount);
                // Each part goes through the buffer and is written as a whole before the next
                // part, so the count header is written before any row.
                tempFileStream.write(bufferStream.toByteArray());
                
                while (cs.moveToNext()) {
                    item.reset();
                    item.id = cs.getLong(cs.getColumnIndexOrThrow("_id"));
                    item.latitude = cs.getDouble(cs.getColumnIndexOrThrow("latitude"));
                    item.longitude  = cs.getDouble(cs.getColumnIndexOrThrow("longitude"));
                    item.street = cs.getString(cs.getColumnIndexOrThrow("street1"));
                    item.city = cs.getString(cs.getColumnIndexOrThrow("city"));
                    item.state = cs.getString(cs.getColumnIndexOrThrow("state"));
                    item.zipcode = cs.getString(cs.getColumnIndexOrThrow("zipcode"));
                    item.country = cs.getString(cs.getColumnIndexOrThrow("country"));

                    // convert to byte array and write it
                    bufferStream.reset();
                    
                    bufferData.writeLong(item.id);
                    bufferData.writeDouble(item.latitude);
                    bufferData.writeDouble(item.longitude);
                    // writeUTF cannot write null, so a NULL column is written as "", which the app
                    // reads the same way; it throws UTFDataFormatException if the encoded string is
                    // over 65535 bytes.
                    bufferData.writeUTF(item.street == null ? "" : item.street);
                    bufferData.writeUTF(item.city == null ? "" : item.city);
                    bufferData.writeUTF(item.state == null ? "" : item.state);
                    bufferData.writeUTF(item.zipcode == null ? "" : item.zipcode);
                    bufferData.writeUTF(item.country == null ? "" : item.country);
                    tempFileStream.write(bufferStream.toByteArray());
                }
            }
            finally {
                cs.close();
                // Closed here too, so a failing row leaves no open file; a second close does nothing.
                tempFileStream.close();
            }
        }

        // flush the results of this table to our temp file
        tempFileStream.close();
        return new BackupFile("addresses", tempFile);
    }

    private void restoreAddresses(DataInputStream in)
        throws IOException
    {
        final int records = readRecordCount(in);
        List<AddressEntry> items = new ArrayList<AddressEntry>();
        ContentValues cv = new ContentValues();

        // read each record in, building a lookup list to apply
        for (int i = 0; i < records; i++) {
            AddressEntry item = new AddressEntry(this);
            item.id = in.readLong();
            item.latitude = in.readDouble();
            item.longitude = in.readDouble();
            item.street = in.readUTF();
            item.city = in.readUTF();
            item.state = in.readUTF();
            item.zipcode = in.readUTF();
            item.country = in.readUTF();
            items.add(item);
        }

        final String tableName = "addresses";
        for (AddressEntry item : items) {
            cv.clear();
            // The original _id is inserted again, so rows in other tables that refer to it still
            // point to the same id after restore.
            cv.put("_id", item.id);
            cv.put("latitude", item.latitude);
            cv.put("longitude", item.longitude);
            cv.put("street1", item.street);
            cv.put("city", item.city);
            cv.put("state", item.state);
            cv.put("zipcode", item.zipcode);
            cv.put("country", item.country);
            database.insertRow(tableName, cv);
        }
    }

    private BackupFile backupContacts(File scratchDir)
        throws IOException
    {        
        ContactEntry item = new ContactEntry(this);
        
        // Scratch file we use for retrieving the backup data
        File tempFile = File.createTempFile("contacts", null, scratchDir);
        FileOutputStream tempFileStream = new FileOutputStream(tempFile);
        ByteArrayOutputStream bufferStream = new ByteArrayOutputStream(512);
        DataOutputStream bufferData = new DataOutputStream(bufferStream);

        final String tableName = "contacts";
        final String[] cols = {"_id", "phone", "email", "website", "notes"};
        Cursor cs = database.queryColumns(tableName, cols);
        if (cs != null) {
            try {
                final int rowCount = cs.getCount();
                // flat count of elements to write
                bufferData.writeInt(rowCount);
                tempFileStream.write(bufferStream.toByteArray());
                
                while (cs.moveToNext()) {
                    item.reset();
                    item.id = cs.getLong(cs.getColumnIndexOrThrow("_id"));
                    item.phone = cs.getString(cs.getColumnIndexOrThrow("phone"));
                    item.email  = cs.getString(cs.getColumnIndexOrThrow("email"));
                    item.website = cs.getString(cs.getColumnIndexOrThrow("website"));
                    item.notes = cs.getString(cs.getColumnIndexOrThrow("notes"));

                    // convert to byte array and write it
                    bufferStream.reset();
                    bufferData.writeLong(item.id);                    
                    // A NULL column is written as "", as for addresses.
                    bufferData.writeUTF(item.phone == null ? "" : item.phone);
                    bufferData.writeUTF(item.email == null ? "" : item.email);
                    bufferData.writeUTF(item.website == null ? "" : item.website);
                    bufferData.writeUTF(item.notes == null ? "" : item.notes);
                    tempFileStream.write(bufferStream.toByteArray());
                }
            }
            finally {
                cs.close();
                // Closed here too, so a failing row leaves no open file; a second close does nothing.
                tempFileStream.close();
            }
        }

        // flush the results of this table to our temp file
        tempFileStream.close();
        return new BackupFile("contacts", tempFile);
    }

    private void restoreContacts(DataInputStream in)
        throws IOException
    {
        final int records = readRecordCount(in);
        List<ContactEntry> items = new ArrayList<ContactEntry>();
        ContentValues cv = new ContentValues();

        // read each record in, building a lookup list to apply
        for (int i = 0; i < records; i++) {
            ContactEntry item = new ContactEntry(this);
            item.id = in.readLong();
            item.phone = in.readUTF();
            item.email = in.readUTF();
            item.website = in.readUTF();
            item.notes = in.readUTF();
            items.add(item);
        }

        final String tableName = "contacts";
        for (ContactEntry item : items) {
            cv.clear();
            cv.put("_id", item.id);
            cv.put("phone", item.phone);
            cv.put("email", item.email);
            cv.put("website", item.website);
            cv.put("notes", item.notes);
            database.insertRow(tableName, cv);
        }
    }
    
    private BackupFile backupAddressBook(File scratchDir)
        throws IOException
    {        
        AddressBookEntry item = new AddressBookEntry(this);
        
        // Scratch file we use for retrieving the backup data
        File tempFile = File.createTempFile("addrbook", null, scratchDir);
        FileOutputStream tempFileStream = new FileOutputStream(tempFile);
        ByteArrayOutputStream bufferStream = new ByteArrayOutputStream(512);
        DataOutputStream bufferData = new DataOutputStream(bufferStream);

        final String tableName = "addrbook";
        final String[] cols = {"_id", "name", "address_id", "contact_id"};
        Cursor cs = database.queryColumns(tableName, cols);
        if (cs != null) {
            try {
                final int rowCount = cs.getCount();
                // flat count of elements to write
                bufferData.writeInt(rowCount);
                tempFileStream.write(bufferStream.toByteArray());
                
                while (cs.moveToNext()) {
                    item.reset();
                    item.id = cs.getLong(cs.getColumnIndexOrThrow("_id"));
                    // A NULL link is saved as -1 (getLong would give 0), and restored as NULL.
                    item.addressId = cs.isNull(cs.getColumnIndexOrThrow("address_id")) ? -1 : cs.getLong(cs.getColumnIndexOrThrow("address_id"));
                    item.contactId  = cs.isNull(cs.getColumnIndexOrThrow("contact_id")) ? -1 : cs.getLong(cs.getColumnIndexOrThrow("contact_id"));
                    item.name = cs.getString(cs.getColumnIndexOrThrow("name"));

                    // convert to byte array and write it
                    bufferStream.reset();                   
                    bufferData.writeLong(item.id);   
                    bufferData.writeLong(item.addressId);   
                    bufferData.writeLong(item.contactId);   
                    bufferData.writeUTF(item.name);
                    tempFileStream.write(bufferStream.toByteArray());
                }
            }
            finally {
                cs.close();
                // Closed here too, so a failing row leaves no open file; a second close does nothing.
                tempFileStream.close();
            }
        }

        // flush the results of this table to our temp file
        tempFileStream.close();
        return new BackupFile("addrbook", tempFile);
    }

    private void restoreAddressBook(DataInputStream in)
        throws IOException
    {
        final int records = readRecordCount(in);
        List<AddressBookEntry> items = new ArrayList<AddressBookEntry>();
        ContentValues cv = new ContentValues();

        // read each record in, building a lookup list to apply
        for (int i = 0; i < records; i++) {
            AddressBookEntry item = new AddressBookEntry(this);
            item.id = in.readLong();
            item.addressId = in.readLong();
            item.contactId = in.readLong();
            item.name = in.readUTF();
            items.add(item);
        }

        final String tableName = "addrbook";
        for (AddressBookEntry item : items) {
            cv.clear();
            cv.put("_id", item.id);
            cv.put("name", item.name);
            cv.put("address_id", item.addressId < 0 ? null : item.addressId);
            cv.put("contact_id", item.contactId < 0 ? null : item.contactId);
            database.insertRow(tableName, cv);
        }
    }
    
    private BackupFile backupTrips(File scratchDir)
        throws IOException
    {        
        TripEntry item = new TripEntry(this);
        
        // Scratch file we use for retrieving the backup data
        File tempFile = File.createTempFile("trips", null, scratchDir);
        FileOutputStream tempFileStream = new FileOutputStream(tempFile);
        ByteArrayOutputStream bufferStream = new ByteArrayOutputStream(512);
        DataOutputStream bufferData = new DataOutputStream(bufferStream);

        final String tableName = "trips";
        final String[] cols = {"_id", "name"};
        Cursor cs = database.queryColumns(tableName, cols);
        if (cs != null) {
            try {
                final int rowCount = cs.getCount();
                // flat count of elements to write
                bufferData.writeInt(rowCount);
                tempFileStream.write(bufferStream.toByteArray());
                
                while (cs.moveToNext()) {
                    item.reset();
                    item.id = cs.getLong(cs.getColumnIndexOrThrow("_id"));
                    item.name = cs.getString(cs.getColumnIndexOrThrow("name"));

                    // convert to byte array and write it
                    bufferStream.reset();                   
                    bufferData.writeLong(item.id);                      
                    bufferData.writeUTF(item.name);
                    tempFileStream.write(bufferStream.toByteArray());
                }
            }
            finally {
                cs.close();
                // Closed here too, so a failing row leaves no open file; a second close does nothing.
                tempFileStream.close();
            }
        }

        // flush the results of this table to our temp file
        tempFileStream.close();
        return new BackupFile("trips", tempFile);
    }

    private void restoreTrips(DataInputStream in)
        throws IOException
    {
        final int records = readRecordCount(in);
        List<TripEntry> items = new ArrayList<TripEntry>();
        ContentValues cv = new ContentValues();

        // read each record in, building a lookup list to apply
        for (int i = 0; i < records; i++) {
            TripEntry item = new TripEntry(this);
            item.id = in.readLong();
            item.name = in.readUTF();
            items.add(item);
        }

        final String tableName = "trips";
        for (TripEntry item : items) {
            cv.clear();
            cv.put("_id", item.id);
            cv.put("name", item.name);
            database.insertRow(tableName, cv);
        }
    }

    private BackupFile backupStops(File scratchDir)
        throws IOException
    {
        StopEntry item = new StopEntry(this);

        // Scratch file we use for retrieving the backup data
        File tempFile = File.createTempFile("stops", null, scratchDir);
        FileOutputStream tempFileStream = new FileOutputStream(tempFile);
        ByteArrayOutputStream bufferStream = new ByteArrayOutputStream(512);
        DataOutputStream bufferData = new DataOutputStream(bufferStream);

        final String tableName = "stops";
        final String[] cols = {"_id", "position", "trip_id", "addrbook_id"};
        Cursor cs = database.queryColumns(tableName, cols);
        if (cs != null) {
            try {
                final int rowCount = cs.getCount();
                // flat count of elements to write
                bufferData.writeInt(rowCount);
                tempFileStream.write(bufferStream.toByteArray());
                
                while (cs.moveToNext()) {
                    item.reset();
                    item.id = cs.getLong(cs.getColumnIndexOrThrow("_id"));
                    item.tripId = cs.getLong(cs.getColumnIndexOrThrow("trip_id"));
                    item.addressBookId = cs.getLong(cs.getColumnIndexOrThrow("addrbook_id"));
                    item.position = cs.getInt(cs.getColumnIndexOrThrow("position"));

                    // convert to byte array and write it
                    bufferStream.reset();
                    bufferData.writeLong(item.id);
                    bufferData.writeLong(item.tripId);
                    bufferData.writeLong(item.addressBookId);
                    bufferData.writeInt(item.position);
                    tempFileStream.write(bufferStream.toByteArray());
                }
            }
            finally {
                cs.close();
                // Closed here too, so a failing row leaves no open file; a second close does nothing.
                tempFileStream.close();
            }
        }

        // flush the results of this table to our temp file
        tempFileStream.close();
        return new BackupFile("stops", tempFile);
    }
    
    private void restoreStops(DataInputStream in)
        throws IOException
    {
        final int records = readRecordCount(in);
        List<StopEntry> items = new ArrayList<StopEntry>();
        ContentValues cv = new ContentValues();

        // read each record in, building a lookup list to apply
        for (int i = 0; i < records; i++) {
            StopEntry item = new StopEntry(this);
            item.id = in.readLong();
            item.tripId = in.readLong();
            item.addressBookId = in.readLong();
            item.position = in.readInt();
            items.add(item);
        }

        final String tableName = "stops";
        for (StopEntry item : items) {
            cv.clear();
            cv.put("_id", item.id);
            cv.put("trip_id", item.tripId);
            cv.put("addrbook_id", item.addressBookId);
            cv.put("position", item.position);
            database.insertRow(tableName, cv);
        }
    }

    /**
     * Reads the 4-byte count that starts every table file. A negative count means the data is
     * corrupt and is rejected; a count of zero means the table has no rows.
     */
    private static int readRecordCount(DataInputStream in)
        throws IOException
    {
        final int records = in.readInt();
        if (records < 0) {
            throw new IOException("Invalid record count: " + records);
        }
        return records;
    }
}
