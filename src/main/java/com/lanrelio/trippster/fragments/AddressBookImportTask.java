/*
 * Imports address entries from a file path through the fragment's data source. It then posts to
 * the UI thread either a success runnable with a plural count message or an error runnable
 * carrying the exception.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

final class AddressBookImportTask implements Runnable {
  private final ProgressDialog dialog;
  private final String path;
  final AddressBookFragment fragment;

  AddressBookImportTask(AddressBookFragment f, String usePath, ProgressDialog d) {
    fragment = f;
    path = usePath;
    dialog = d;
  }

  @Override
  public void run() {
    try {
      int count = fragment.dataSource.importFile(path);
      String msg = fragment.getResources().getQuantityString(
          R.plurals.dialog_imported, count, count);
      // The progress dialog is handed on so whichever runnable runs on the UI thread can dismiss
      // it.
      fragment.activity.runOnUiThread(new AddressBookImportSuccessRunnable(this, dialog, msg));
    } catch (Exception e) {
      fragment.activity.runOnUiThread(new AddressBookImportErrorRunnable(this, dialog, e));
    }
  }
}
