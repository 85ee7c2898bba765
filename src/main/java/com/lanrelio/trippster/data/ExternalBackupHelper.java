package com.lanrelio.trippster.data;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.backup.BackupManager;
import backup.BackupManagerWrapper;

/**
 * External Storage backup helpers
 * 
 */
public class ExternalBackupHelper
{    
    /**
     * null means availability has not been checked yet; the result is then cached for the life of
     * the process. Any Throwable, including a missing class, counts as not available.
     */
    private static Boolean available = null;
    
    // filter/receiver to store sdcard backup when screen goes off
    private static ScreenOffReceiver screenOffReceiver = null;
    
    public static void registerScreenOffBackup(Context ctx) {
        if (available == null) {
            try {
                BackupManagerWrapper.checkAvailable();
                available = true;
            } catch (Throwable t) {
                available = false;
            }
        }

        // When support is available, the package is registered instead of a receiver.
        if (available) {
            // register our package for external storage backup
            BackupManagerWrapper.registerPackage(ctx.getPackageName());
        }
        else {
            // API is not available, so rely on an internal broadcast to catch a screen_off
            // event to trigger the backup
            synchronized (ExternalBackupHelper.class) {
                if (screenOffReceiver == null) {
                    screenOffReceiver = new ScreenOffReceiver();
                }
                // The application context is used so the registration does not depend on the life
                // of the caller's Activity.
                final Context appCtx = ctx.getApplicationContext();
                appCtx.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            }
        }
    }

    public static void restoreFromExternalStorage(Context ctx) {
        if (available == null) {
            try {
                BackupManagerWrapper.checkAvailable();
                available = true;
            } catch (Throwable t) {
                available = false;
            }
        }
        // if the external storage package isn't available, then restore
        // our database from the external storage data store
        if (!available) {
            Log.i("Trippster Backup", "Restoring data from External Storage.");
            final BackupManager bm = new BackupManager(new TableBackupHelper());
            bm.importFromStorage(ctx);
        }
    }
}
