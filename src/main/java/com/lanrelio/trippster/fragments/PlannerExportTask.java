/*
 * Exports the current trip to the given path on a worker thread, then hands the outcome to the UI
 * thread: PlannerExportDoneUi on success, or PlannerExportErrorUi with the exception.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

final class PlannerExportTask implements Runnable {
  final PlannerFragment fragment;
  private final String path;
  private final String exportLabel;
  private final ProgressDialog progressDialog;

  PlannerExportTask(PlannerFragment fragment, String path, String exportLabel, ProgressDialog progressDialog) {
    this.fragment = fragment;
    this.path = path;
    this.exportLabel = exportLabel;
    this.progressDialog = progressDialog;
  }

  @Override
  public final void run() {
    try {
      // export the trip
      int result = fragment.tripDatabase.exportTrip(fragment.tripId, path);
      // The exported count picks the plural form by the locale's rules and is formatted into it.
      // The label follows after one space; for example, a count of 1 uses the singular form.
      String completeMsg =
          String.format("%s %s", fragment.getResources().getQuantityString(R.plurals.dialog_exported, result, result),
              exportLabel);

      // tell the user about it
      fragment.activity.runOnUiThread(new PlannerExportDoneUi(this, progressDialog, completeMsg));
    } catch (Exception e) {
      // Any exception, including one thrown while building the message, goes to the error UI.
      fragment.activity.runOnUiThread(new PlannerExportErrorUi(this, progressDialog, e));
    }
  }
}
