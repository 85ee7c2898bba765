/*
 * Reports a failed contact import on the UI thread: it closes the progress dialog, then shows an
 * error alert with the text the import task prepared.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

final class ContactImportErrorRunnable implements Runnable {
  private final ProgressDialog dialog;
  private final String message;
  final ContactImportTask task;

  ContactImportErrorRunnable(ContactImportTask task, ProgressDialog d, String msg) {
    this.task = task;
    dialog = d;
    message = msg;
  }

  public void run() {
    // The dialog is dismissed before the alert is built, so only the alert stays on screen.
    dialog.dismiss();
    new AlertDialog.Builder(task.fragment.activity)
        .setIcon(R.drawable.ic_dialog_alert)
        .setTitle(R.string.dialog_title_error)
        .setMessage(message)
        .setPositiveButton(R.string.button_ok, null)
        .show();
  }
}
