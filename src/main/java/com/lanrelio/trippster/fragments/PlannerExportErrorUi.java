/*
 * Runs on the UI thread when an export throws. It dismisses the progress dialog, then shows the
 * exception in an error alert with only an OK button.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

final class PlannerExportErrorUi implements Runnable {
  final PlannerExportTask task;
  private final ProgressDialog progressDialog;
  private final Exception error;

  PlannerExportErrorUi(PlannerExportTask task, ProgressDialog progressDialog, Exception error) {
    this.task = task;
    this.progressDialog = progressDialog;
    this.error = error;
  }

  @Override
  public final void run() {
    progressDialog.dismiss();

    // Uses the exception message when it is non-empty, otherwise toString, which still gives at
    // least the class name.
    AlertDialog dlg =
        new AlertDialog.Builder(task.fragment.activity)
            .setIcon(R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_title_error)
            .setMessage(error.getMessage() != null && error.getMessage().length() > 0 ? error.getMessage()
                : error.toString())
            .setPositiveButton(R.string.button_ok, null).create();
    dlg.show();
  }
}
