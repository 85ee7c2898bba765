package app.backup;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handles a set of files for export to and import from the external storage.
 */
public final class BackupManager {
    final BackupDataSet dataSet;
    /**
     * Static, so exports from every BackupManager instance share one lock.
     */
    static final ReentrantLock lock = new ReentrantLock();

    /**
     * Constructor
     *
     * @param dataSet Data to backup and restore.
     */
    public BackupManager(BackupDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Exports all backup files to the external storage in the android package storage.
     * <p><b>Note</b>: the external media storage must be available.
     * This method spawns a new thread and does not block the executing thread.
     */
    public final void exportInBackground(Context context) {
        // Each call starts a new thread; a concurrent export just exits when the lock is busy.
        new Thread(new ExternalExportTask(this, context)).start();
    }

    /**
     * Imports the data previously exported to the external storage into the application.
     */
    public final void importFromStorage(Context context) {
        // Does nothing at all when external storage is not mounted.
        if (isExternalStorageMounted()) {
            // 1- read locally stored backups to backup files
            String backupDir = String.format("%s/Android/backups/%s/data/",
                    Environment.getExternalStorageDirectory().getAbsolutePath(), context.getPackageName());
            try {
                // clear data set
                dataSet.clear();
                File[] files = new File(backupDir).listFiles();
                // listFiles returns null when the directory is missing, in which case applyData is
                // skipped.
                if (files != null) {
                    // add backup files
                    for (File file : files) {
                        // These are the exported files themselves; they leave the data set below
                        // without being deleted.
                        dataSet.addBackup(new BackupFile(file.getName(), file));
                    }
                    // 2- import data from backup files
                    dataSet.applyData(context);
                }
            } catch (Exception e) {
                // continue execution
                Log.e("DataSetBackup", e.toString());
            } finally {
                // Forget the exported files without deleting them, so that no later clear() removes
                // the only backup copy.
                dataSet.files.clear();
            }
        }
    }

    /**
     * Copies the source file to the target file, creating the target and its parent
     * directories when missing.
     */
    static void copyAppData(File source, File target) throws IOException {
        if (!target.exists()) {
            // getParentFile() is null for a bare file name; mkdirs failure is not checked.
            target.getParentFile().mkdirs();
            target.createNewFile();
        }
        FileChannel in = new FileInputStream(source).getChannel();
        FileChannel out = null;
        try {
            out = new FileOutputStream(target).getChannel();
            // transferTo may move fewer bytes than asked, so it is called until the whole source
            // size is copied.
            final long size = in.size();
            for (long position = 0L; position < size; ) {
                position += in.transferTo(position, size - position, out);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * @return true if the external storage state is {@link android.os.Environment#MEDIA_MOUNTED}
     */
    static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
