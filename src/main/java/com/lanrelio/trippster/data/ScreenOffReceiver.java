package com.lanrelio.trippster.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.backup.BackupManager;

/**
 * Receiver that backs up data to external storage when the screen turns off.
 * 
 */
final class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context ctx, Intent intent) {
        // Other actions and a null intent are ignored.
        if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // screen turned off -- save data out to external storage
            Log.i("Trippster Backup", "Backing up data to External Storage.");
            final BackupManager bm = new BackupManager(new TableBackupHelper());
            // The export runs in the background so the broadcast callback is not blocked.
            bm.exportInBackground(ctx);

            // unregister/remove our receiver now 
            try {
                // The receiver unregisters itself, so one registration gives one export; the
                // exception is ignored for when it is no longer registered.
                ctx.getApplicationContext().unregisterReceiver(this);
            }
            catch (IllegalArgumentException ex) { /* do nothing */}
        } 
    }
}
