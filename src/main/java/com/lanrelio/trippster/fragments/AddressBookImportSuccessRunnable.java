/*
 * Finishes a successful import on the UI thread: it reloads the list, moves the selection to the
 * first row in two-pane layout, closes the progress dialog and shows the count as a toast.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.widget.Toast;

final class AddressBookImportSuccessRunnable implements Runnable {
  private final ProgressDialog dialog;
  private final String message;
  final AddressBookImportTask task;

  AddressBookImportSuccessRunnable(AddressBookImportTask task, ProgressDialog d, String msg) {
    this.task = task;
    dialog = d;
    message = msg;
  }

  public void run() {
    task.fragment.refreshCursor();
    if (task.fragment.isDualPane) {
      task.fragment.selectPosition(0);
    }
    dialog.dismiss();
    Toast.makeText(task.fragment.activity, message, Toast.LENGTH_LONG).show();
  }
}
