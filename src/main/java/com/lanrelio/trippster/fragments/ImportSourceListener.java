/*
 * Acts on the item picked from the import-source chooser. Index 0 opens contact import, index 1
 * opens the file picker limited to CSV files, and any other index is ignored. Results return to
 * the fragment's onActivityResult under the request codes passed here.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrelio.trippster.ImportContact;
import com.lanrelio.trippster.ImportFile;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.StorageUtils;

final class ImportSourceListener implements DialogInterface.OnClickListener {
  final PlannerMenuListener owner;

  ImportSourceListener(PlannerMenuListener plannerMenuListener) {
    owner = plannerMenuListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Intent intent;
    AlertDialog dlg;

    switch (which) {
    case 0:
      // contact import
      intent = new Intent(owner.fragment.activity, ImportContact.class);
      // Request code 3 is the same one PlannerMenuListener uses for its manual and coordinate
      // address entries.
      owner.fragment.startActivityForResult(intent, 3);
      break;
    case 1:
      // CSV file import
      if (StorageUtils.isExternalStorageMounted()) {
        // The file picker needs mounted external storage. Request code 2 is shared with the KML
        // import in PlannerMenuListener.
        intent = new Intent(owner.fragment.activity, ImportFile.class);
        intent.putExtra("filetypes", new String[] { ".csv" });
        intent.putExtra("title", owner.fragment.getString(R.string.menu_import_csv));

        // open the CSV file selector
        owner.fragment.startActivityForResult(intent, 2);
      } else {
        // Without mounted storage the user only gets an error alert, and no activity is started.
        dlg =
            new AlertDialog.Builder(owner.fragment.activity).setIcon(R.drawable.ic_dialog_alert)
                .setTitle(R.string.dialog_title_error).setMessage(R.string.error_missing_sdcard)
                .setPositiveButton(R.string.button_ok, null).create();

        dlg.show();
      }
      break;
    default:
      // do nothing
    }
  }
}
