/*
 * Exports every address book entry to a path through the fragment's data source, builds a count
 * message, and posts a success or error runnable via runOnUiThread. The runnable that runs also
 * dismisses the shared progress dialog.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

final class AddressBookExportTask implements Runnable {
  private final ProgressDialog dialog;
  private final String label;
  private final String path;
  final AddressBookFragment fragment;

  AddressBookExportTask(AddressBookFragment f, String path, String label,
      ProgressDialog dialog) {
    fragment = f;
    this.path = path;
    this.label = label;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    try {
      int count = fragment.dataSource.exportAll(path);
      String message = fragment.getResources()
          .getQuantityString(R.plurals.dialog_exported, count, count);
      // The label follows the count text after one space, e.g. the plural text for 5 entries, then
      // a space, then the label.
      message = String.format("%s %s", message, label);
      fragment.activity.runOnUiThread(new AddressBookExportSuccessRunnable(this, dialog, message));
    } catch (Exception e) {
      fragment.activity.runOnUiThread(new AddressBookExportErrorRunnable(this, dialog, e));
    }
  }
}
