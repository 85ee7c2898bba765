/*
 * Reports a failed address book export on the UI thread: it closes the progress dialog, then shows
 * an error alert whose OK button only closes it.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

final class AddressBookExportErrorRunnable implements Runnable {
  private final ProgressDialog dialog;
  private final Exception error;
  final AddressBookExportTask task;

  AddressBookExportErrorRunnable(AddressBookExportTask task, ProgressDialog dialog, Exception error) {
    this.task = task;
    this.dialog = dialog;
    this.error = error;
  }

  public void run() {
    dialog.dismiss();
    // A null or empty exception message falls back to toString, so the alert still names the
    // exception class.
    new AlertDialog.Builder(task.fragment.activity).setIcon(R.drawable.ic_dialog_alert)
        .setTitle(R.string.dialog_title_error)
        .setMessage(
            error.getMessage() != null && error.getMessage().length() > 0 ? error.getMessage() : error
                .toString()).setPositiveButton(R.string.button_ok, null)
        .show();
  }
}
