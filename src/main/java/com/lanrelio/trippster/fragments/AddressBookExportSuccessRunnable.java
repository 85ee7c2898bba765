/*
 * Finishes a successful export on the UI thread: it reloads the list cursor, closes the progress
 * dialog and shows the prepared result message as a long toast.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.widget.Toast;

final class AddressBookExportSuccessRunnable implements Runnable {
  private final ProgressDialog dialog;
  private final String message;
  final AddressBookExportTask task;

  AddressBookExportSuccessRunnable(AddressBookExportTask task, ProgressDialog dialog, String msg) {
    this.task = task;
    this.dialog = dialog;
    this.message = msg;
  }

  public void run() {
    task.fragment.refreshCursor();
    dialog.dismiss();
    Toast.makeText(task.fragment.activity, message, Toast.LENGTH_LONG).show();
  }
}
