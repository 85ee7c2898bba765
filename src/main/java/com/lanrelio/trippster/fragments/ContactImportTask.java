/*
 * Passes the chosen contact ids to the data source, turns the returned count into a plural
 * message, and posts a success or error runnable through runOnUiThread. Both runnables get the
 * same progress dialog and dismiss it.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

import com.lanrelio.trippster.R;

/**
 * Imports several contacts on a worker thread and reports the outcome on the UI thread.
 */
final class ContactImportTask implements Runnable {
  private final ProgressDialog dialog;
  private final String[] contactIds;
  final AddressBookFragment fragment;

  ContactImportTask(AddressBookFragment f, String[] ids, ProgressDialog d) {
    fragment = f;
    contactIds = ids;
    dialog = d;
  }

  @Override
  public void run() {
    try {
      int count = fragment.dataSource.importContacts(contactIds);
      String msg = fragment.getResources().getQuantityString(
          R.plurals.dialog_imported, count, count);
      fragment.activity.runOnUiThread(new ContactImportSuccessRunnable(this, dialog, msg));
    } catch (Exception e) {
      // The error text is built here, not in the runnable: a null or empty message becomes
      // toString.
      String msg = e.getMessage() != null && e.getMessage().length() > 0 ?
          e.getMessage() : e.toString();
      fragment.activity.runOnUiThread(new ContactImportErrorRunnable(this, dialog, msg));
    }
  }
}
