/*
 * Background job for ImportFile. It lists the current directory through ExtensionFileFilter,
 * builds and sorts a FileListAdapter, and posts a ListUpdateTask to the UI thread. Any exception
 * is posted as an ErrorDialogTask instead.
 */
package com.lanrelio.trippster;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

final class FileLoader implements Runnable {
	final ImportFile owner;
	private final TextView statusView;
	private final ProgressBar progressBar;
	
	FileLoader(ImportFile owner, TextView statusView, ProgressBar progressBar) {
		this.owner = owner;
		this.statusView = statusView;
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		try {		
			try {
				// A 250 ms pause before listing. An interrupt just ends the pause early.
				Thread.sleep(250);
			} catch (InterruptedException e) {
			}
			
			// listFiles returns null when the directory cannot be listed. Building the adapter
			// from a null array then fails and ends in the error dialog.
			File[] filesArray = owner.directory.listFiles(new ExtensionFileFilter(this));
			owner.adapter = new FileListAdapter(owner, filesArray);
			owner.adapter.sort(owner.comparator);
			owner.runOnUiThread(new ListUpdateTask(this, statusView, progressBar));
		} catch (Exception e) {
			owner.runOnUiThread(new ErrorDialogTask(this, e));
		} finally {
			// This runs after success and after failure alike.
			ImportFile.onLoadFinished(owner);
		}
	}
}
