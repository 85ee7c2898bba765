/*
 * Backup agent that gives the trip database tables to the backup framework through one
 * TableBackupHelper. On each backup it saves the current local time in the default shared
 * preferences, then lets the base class run the backup.
 */
package com.lanrelio.trippster.data;

import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;

import app.backup.BackupAgentBase;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataBackupAgent extends BackupAgentBase {

  public DataBackupAgent() {
    super(new TableBackupHelper(), 0);
  }

  @Override
  public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
      ParcelFileDescriptor newState) throws IOException {
    // The timestamp uses a month/day/year date with 12-hour time and an AM/PM marker, and it is
    // saved even if the backup that follows throws.
    String dateStr = new SimpleDateFormat("M/d/yyyy h:mm a")
        .format(new Date());
    // commit writes the preference synchronously, so it is stored before super.onBackup starts.
    PreferenceManager.getDefaultSharedPreferences(this).edit().
            putString("setting_backup", dateStr).commit();

    Log.i("Trippster Backup", "Backing up data with BackupManager.");
    super.onBackup(oldState, data, newState);
  }

  @Override
  public void onRestore(BackupDataInput data, int appVersionCode,
      ParcelFileDescriptor newState) throws IOException {
    Log.i("Trippster Backup", "Restoring data with BackupManager.");
    super.onRestore(data, appVersionCode, newState);
  }

}
