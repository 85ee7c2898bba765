package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

/**
 * Imports several contact files on a worker thread and reports the outcome on the UI thread.
 */
final class ImportFilesTask implements Runnable {
  private final ProgressDialog dialog;
  private final String[] paths;
  final AddressBookFragment fragment;

  ImportFilesTask(AddressBookFragment f, String[] usePaths, ProgressDialog d) {
    fragment = f;
    paths = usePaths;
    dialog = d;
  }

  @Override
  public void run() {
    try {
      int count = fragment.dataSource.importContacts(paths);
      String msg = fragment.getResources().getQuantityString(
          R.plurals.dialog_imported, count, count);
      fragment.activity.runOnUiThread(new ImportFilesSuccessRunnable(this, dialog, msg));
    } catch (Exception e) {
      // The error text is built here, on the worker thread; a null or empty message falls back to
      // toString.
      String msg = e.getMessage() != null && e.getMessage().length() > 0 ?
          e.getMessage() : e.toString();
      fragment.activity.runOnUiThread(new ImportFilesErrorRunnable(this, dialog, msg));
    }
  }
}
