/*
 * Waits 500 ms, runs searchEntries with the query, and stores the cursor on the fragment. It then
 * posts AddressListUpdater to the UI thread to show the result.
 */
package com.lanrelio.trippster.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

final class LoadAddressesTask implements Runnable {
	
	private final String query;
	private final ProgressBar progressBar;
	private final TextView emptyView;
	
	final AddressSearchFragment fragment;
	
	LoadAddressesTask(AddressSearchFragment fragment, String query, ProgressBar progressBar, TextView emptyView) {
		this.fragment = fragment;
		this.query = query;
		this.progressBar = progressBar;
		this.emptyView = emptyView;
	}
	
	@Override
	public final void run() {
		try {
			// An interrupt only ends the pause early, and the search still runs.
			Thread.sleep(500);
			
		} catch (InterruptedException ex) {
			// We don't care if we get interrupted, continue on as usual
		}
		
		// The cursor is stored on the fragment before the updater is posted, because the updater
		// reads it from there.
		fragment.cursor = fragment.tripDatabase.searchEntries(query);
		fragment.activity.runOnUiThread(new AddressListUpdater(LoadAddressesTask.this, progressBar, emptyView, query));
	}
	
}
