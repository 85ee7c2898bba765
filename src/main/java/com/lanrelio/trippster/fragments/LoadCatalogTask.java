/*
 * Waits 500 ms, loads all trips into the catalog fragment's cursor, and posts CatalogUpdater to
 * the UI thread to build the list.
 */
package com.lanrelio.trippster.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

final class LoadCatalogTask implements Runnable {
	
	private final ProgressBar progressBar;
	private final TextView emptyView;
	
	final CatalogFragment fragment;
	
	LoadCatalogTask(CatalogFragment fragment, ProgressBar progressBar, TextView emptyView) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.emptyView = emptyView;
	}
	
	@Override
	public final void run() {
		try {
			Thread.sleep(500);
			
		} catch (InterruptedException ex) {
			// We don't care if we get interrupted, continue on as usual
		}
		
		// Assigned before posting CatalogUpdater, which reads fragment.cursor to create the
		// adapter.
		fragment.cursor = fragment.tripDatabase.getTrips();
		fragment.activity.runOnUiThread(new CatalogUpdater(LoadCatalogTask.this, progressBar, emptyView));
	}
	
}
