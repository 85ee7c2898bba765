package app.backup;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Abstract set of files handled by a backup agent.
 * <p>
 * Implementations collect the application data into temporary files before a backup and
 * apply the restored files to their final destination after a restore.
 */
public abstract class BackupDataSet {
    /**
     * target files of the current data set.
     * Should NOT be manipulated manually.
     */
    public final ArrayList<BackupFile> files = new ArrayList<BackupFile>();

    /**
     * @param index of the backup file to return.
     * @return the corresponding backup file.
     */
    protected final BackupFile getBackup(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..files.size()-1.
        return files.get(index);
    }


    /**
     * Returns the total file data size of the data set
     */
    protected final long getTotalSize() {
        // Sum of File.length() of every entry; a missing file counts as 0, so an empty set totals
        // 0.
        long size = 0L;
        for (int i = 0, l = files.size(); i < l; ++i) {
            size += files.get(i).file.length();
        }
        return size;
    }

    /**
     * Adds the specified backup input
     */
    protected final void addBackup(BackupFile input) {
        files.add(input);
    }

    /**
     * Collects the data to back up into the files of this data set.
     */
    protected abstract void collectData(Context context) throws IOException;

    /**
     * Restores the backup data of this data set to its final destination.
     */
    protected abstract void applyData(Context context) throws IOException;

    /**
     * Clears the data set and removes its files.
     * Deleting stops at the first failure; the data set is cleared in any case.
     */
    protected final void clear() {
        final int size = files.size();
        try {
            for (int i = 0; i < size; ++i) {
                final BackupFile backup = files.get(i);
                // The result of delete() is ignored, so a file that cannot be removed does not
                // stop the loop; only a thrown exception does.
                backup.file.delete();
            }
        } catch (Exception e) {
            Log.e("DataSetBackup", e.getMessage());
        } finally {
            // Runs even when a delete throws, so the list is always emptied and later entries may
            // stay on disk.
            files.clear();
        }
    }
}
