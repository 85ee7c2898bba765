/*
 * Runs on the UI thread after a successful export. It reloads the stop list, dismisses the export
 * progress dialog, then shows PlannerExportTask's completion message in a long toast.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.widget.Toast;

final class PlannerExportDoneUi implements Runnable {
  final PlannerExportTask task;
  private final ProgressDialog progressDialog;
  private final String message;

  PlannerExportDoneUi(PlannerExportTask task, ProgressDialog progressDialog, String message) {
    this.task = task;
    this.progressDialog = progressDialog;
    this.message = message;
  }

  @Override
  public final void run() {
    task.fragment.loadStops();
    progressDialog.dismiss();
    Toast.makeText(task.fragment.activity, message, Toast.LENGTH_LONG).show();
  }
}
