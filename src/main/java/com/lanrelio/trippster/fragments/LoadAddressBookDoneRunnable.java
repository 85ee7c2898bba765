/*
 * Completes the address book load on the UI thread. It wraps the cursor the task just fetched in a
 * new adapter and sets it on the list. It then hooks up the header observer, enables the context
 * menu on the list, and replaces the progress bar with the empty-list text.
 */
package com.lanrelio.trippster.fragments;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.trippster.R;

final class LoadAddressBookDoneRunnable implements Runnable {
  private final ProgressBar progressBar;
  private final TextView emptyView;
  final LoadAddressBookTask task;

  LoadAddressBookDoneRunnable(LoadAddressBookTask task, ProgressBar progressBar,
      TextView emptyView) {
    this.task = task;
    this.progressBar = progressBar;
    this.emptyView = emptyView;
  }

  public void run() {
    task.fragment.adapter
        = new AddressBookAdapter(task.fragment, task.fragment.activity, task.fragment.cursor);
    task.fragment.setListAdapter(task.fragment.adapter);
    DataSetObserver observer = new AddressBookDataObserver(task.fragment, (byte) 0);
    task.fragment.adapter.registerDataSetObserver(observer);
    // Called once by hand so the header and menu show the first count, since the observer only
    // reacts to later changes.
    observer.onChanged();
    task.fragment.registerForContextMenu(task.fragment.getListView());
    progressBar.setVisibility(View.GONE);
    emptyView.setText(R.string.empty_addrbook);
    // In two-pane layout the details start on the first row.
    if (task.fragment.isDualPane) {
      task.fragment.selectPosition(0);
    }
  }
}
