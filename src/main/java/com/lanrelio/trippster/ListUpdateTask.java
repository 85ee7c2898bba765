/*
 * UI-thread step after FileLoader finishes listing: it installs the prepared adapter, fills in the
 * status text and hides the progress bar.
 */
package com.lanrelio.trippster;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ListUpdateTask implements Runnable {
	final FileLoader owner;
	private final TextView statusView;
	private final ProgressBar progressBar;

	ListUpdateTask(FileLoader fileLoader, TextView statusView, ProgressBar progressBar) {
		this.owner = fileLoader;
		this.statusView = statusView;
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		owner.owner.setListAdapter(owner.owner.adapter);
		// empty_files is used as a format string that takes the directory's name as its argument.
		statusView.setText(String.format(owner.owner.getString(R.string.empty_files), owner.owner.directory.getName()));
		progressBar.setVisibility(View.GONE);
	}
}
