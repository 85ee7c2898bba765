/*
 * Loads all address book entries into the fragment's shared cursor field after a half-second
 * pause, then posts the done runnable to the UI thread to build the list from it.
 */
package com.lanrelio.trippster.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

final class LoadAddressBookTask implements Runnable {
  final AddressBookFragment fragment;
  private final ProgressBar progressBar;
  private final TextView emptyView;

  LoadAddressBookTask(AddressBookFragment f, ProgressBar p, TextView emptyView) {
    fragment = f;
    progressBar = p;
    this.emptyView = emptyView;
  }

  @Override
  public void run() {
    try {
      // An interrupt only cuts the pause short; loading still goes ahead.
      Thread.sleep(500);
    } catch (InterruptedException e) {
    }
    fragment.cursor = fragment.dataSource.getAllEntries();
    fragment.activity.runOnUiThread(new LoadAddressBookDoneRunnable(this, progressBar, emptyView));
  }
}
