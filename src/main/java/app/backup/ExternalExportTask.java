/*
 * Runs one export of the owner's data set to external storage on the thread that calls run,
 * guarded by the lock shared through BackupManager. The data set first collects its files, then
 * each is copied into the package's backup folder under its entry name, and the data set is
 * cleared at the end so its temporary files are deleted. Failures are logged, not thrown.
 */
package app.backup;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Handles export operations on external storage
 */
final class ExternalExportTask implements Runnable {
    final BackupManager owner;
    private final Context context;

    ExternalExportTask(BackupManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        // tryLock returns false at once when another export holds the lock, so an overlapping
        // export is skipped rather than queued.
        if (BackupManager.lock.tryLock()) {
            try {
                if (BackupManager.isExternalStorageMounted()) {
                    String target = String.format("%s/Android/backups/%s/data/",
                            Environment.getExternalStorageDirectory().getAbsolutePath(),
                            context.getPackageName());
                    try {
                        // 1- Collect data
                        owner.dataSet.collectData(context);
                        int size = owner.dataSet.files.size();

                        // 2- Copy files to target
                        for (int i = 0; i < size; ++i) {
                            File outputFile = new File(target, owner.dataSet.getBackup(i).name);
                            BackupManager.copyAppData(owner.dataSet.getBackup(i).file, outputFile);
                        }
                    } catch (Exception e) {
                        // continue execution
                        Log.e("DataSetBackup", e.toString());
                    } finally {
                        // Always clear temporary files
                        owner.dataSet.clear();
                    }
                }
            } finally {
                // Unlocking in finally keeps a failed export from leaving the lock held.
                BackupManager.lock.unlock();
            }
        }
    }
}
