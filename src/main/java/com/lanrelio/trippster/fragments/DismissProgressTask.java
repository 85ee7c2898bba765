/*
 * Runs on the UI thread after a threaded trip delete. It refreshes the catalog cursor, reselects
 * the first trip in two-pane mode, and closes the progress dialog.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;

final class DismissProgressTask implements Runnable {
	
	private final ProgressDialog dialog;
	
	final DeleteTripTask task;
	
	DismissProgressTask(DeleteTripTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		task.listener.fragment.refreshCursor();
		
		if (task.listener.fragment.twoPane) {
			task.listener.fragment.selectItem(0);
		}
		
		// The dialog is dismissed last, so it stays up until the list already shows the result.
		dialog.dismiss();
	}
	
}
