package app.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Handles backup collection & restoration of a certain application data set.
 */
public abstract class BackupAgentBase extends BackupAgent {
    private final BackupDataSet dataSet;
    private int version;

    /**
     * @param dataSet data set to back up and restore.
     * @param version of the backup data, stored in the backup state. The entries are written again
     *                when it differs from the version of the previous backup.
     */
    public BackupAgentBase(BackupDataSet dataSet, int version) {
        this.version = version;
        this.dataSet = dataSet;
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput output, ParcelFileDescriptor newState) throws IOException {
        int oldVersion = -1;
        long oldChecksum = 0;

        // The old state holds an int version followed by a long checksum, in the same order that
        // writeState writes them.
        DataInputStream in = new DataInputStream(new FileInputStream(oldState.getFileDescriptor()));
        try {
            oldVersion = in.readInt();
            oldChecksum = in.readLong();
        } catch (EOFException e) {
            // Will happen if oldState is empty (for instance,
            // during first backup). Do nothing, and continue.
        } finally {
            // Closing this stream also closes the descriptor of oldState.
            in.close();
        }

        // Only definitely assigned if collectData and getChecksum return normally; an exception
        // skips writeState entirely.
        long newChecksum;
        try {
            dataSet.collectData(this);
            newChecksum = getChecksum();

            // rewrite data only if the format (version) used by the application changed or data has
            // been modified
            if (oldVersion != version || newChecksum != oldChecksum) {
                final int size = dataSet.files.size();
                for (int i = 0; i < size; ++i) {
                    BackupFile backup = dataSet.getBackup(i);
                    writeEntry(backup.name, backup.file, output);
                }
            }
        } finally {
            // clear temporary files created during backup
            dataSet.clear();
        }

        // Write the state file
        writeState(newChecksum, newState);
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)
            throws IOException {
        // Drops any leftover entries so that applyData only sees the entries restored here.
        dataSet.clear(); // delete previous data set

        // Check the next entry and restore the state
        while (data.readNextHeader()) {
            // 1- Copy data to temp file
            final File tmp = File.createTempFile(data.getKey(), null, getFilesDir());
            // The size comes from the entity header; the loop below reads exactly this many bytes.
            final int size = data.getDataSize();
            byte[] buffer = new byte[8192];
            int read, total = 0;

            FileOutputStream out = new FileOutputStream(tmp);
            try {
                while (total < size) {
                    // Reads at most 8192 bytes per call; read is assumed positive, otherwise total
                    // never reaches size.
                    read = data.readEntityData(buffer, 0, 8192);
                    out.write(buffer, 0, read);
                    total += read;
                }
            } finally {
                out.close();
            }

            // 2- Mark this data for future restoration
            dataSet.addBackup(new BackupFile(data.getKey(), tmp));
        }

        // Restore the checksum for the new state
        final long checksum = getChecksum();
        // Write back data to its final destination
        dataSet.applyData(this);
        // delete the temporary files once applied
        dataSet.clear();

        // Set the new state
        writeState(checksum, newState);
    }

    /**
     * Writes the content of the specified file as a backup entity with the given key.
     */
    private static void writeEntry(String fileName, File f, BackupDataOutput output) throws IOException {
        byte[] buffer = new byte[8192];
        // Cast to int: a file of 2 GiB or more would give a wrong header size.
        int size = (int) f.length(), read;

        FileInputStream in = new FileInputStream(f);
        // The header must announce the exact byte count written by the loop that follows.
        output.writeEntityHeader(fileName, size);
        try {
            while (size > 0) {
                // A file shrinking after length() was read gives -1 here, which the loop does not
                // handle.
                read = in.read(buffer, 0, 8192);
                output.writeEntityData(buffer, read);
                size -= read;
            }
        } finally {
            in.close();
        }
    }

    /**
     * Returns the CRC-32 of the contents of every file of the data set, in order, so that a change
     * that keeps the total size still shows.
     */
    private long getChecksum() throws IOException {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        for (int i = 0, l = dataSet.files.size(); i < l; ++i) {
            FileInputStream in = new FileInputStream(dataSet.getBackup(i).file);
            try {
                for (int read; (read = in.read(buffer, 0, 8192)) > 0; ) {
                    crc.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        }
        return crc.getValue();
    }

    private void writeState(long checksum, ParcelFileDescriptor newState) throws IOException {

        // Same layout as read in onBackup: writeInt(version), then writeLong(checksum), 12 bytes
        // in total.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(newState.getFileDescriptor()));
        try {
            out.writeInt(version);
            out.writeLong(checksum);
        } finally {
            out.close();
        }
    }
}
