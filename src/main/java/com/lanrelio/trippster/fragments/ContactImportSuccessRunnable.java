package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * UI-thread success step for contact import: refresh, map reset in two-pane mode, then toast.
 */
final class ContactImportSuccessRunnable implements Runnable {
  private final ProgressDialog dialog;
  private final String message;
  final ContactImportTask task;

  ContactImportSuccessRunnable(ContactImportTask task, ProgressDialog d, String msg) {
    this.task = task;
    dialog = d;
    message = msg;
  }

  public void run() {
    // The cursor is refreshed before row 0 is selected, so the selection points into the updated
    // list.
    task.fragment.refreshCursor();
    // In two-pane layout the details are reset to the first row after the list changes.
    if (task.fragment.isDualPane) {
      task.fragment.selectPosition(0);
    }
    // Progress closes only after the list work, and then the toast follows.
    dialog.dismiss();
    Toast.makeText(task.fragment.activity, message, Toast.LENGTH_LONG).show();
  }
}
