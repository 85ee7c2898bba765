/*
 * Installs a new search result adapter on the address search fragment after LoadAddressesTask has
 * stored the result cursor. It is posted with runOnUiThread, so all view changes happen on the UI
 * thread.
 */
package com.lanrelio.trippster.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.trippster.R;

final class AddressListUpdater implements Runnable {
	
	private final ProgressBar progressBar;
	private final TextView emptyView;
	private final String query;
	
	final LoadAddressesTask task;
	
	AddressListUpdater(LoadAddressesTask loader, ProgressBar progressBar, TextView emptyView, String query) {
		this.task = loader;
		this.progressBar = progressBar;
		this.emptyView = emptyView;
		this.query = query;
	}
	
	@Override
	public final void run() {
		// Reads the cursor that LoadAddressesTask assigned just before posting this runnable.
		task.fragment.adapter = new AddressSearchAdapter(task.fragment, task.fragment.activity, task.fragment.cursor);
		task.fragment.setListAdapter(task.fragment.adapter);
		
		ResultCountObserver adapterObserver = new ResultCountObserver(task.fragment);
		task.fragment.getListAdapter().registerDataSetObserver(adapterObserver);
		// The observer is called once by hand, so the result-count header is filled in before any
		// data change fires it.
		adapterObserver.onChanged();
		
		task.fragment.registerForContextMenu(task.fragment.getListView());
		
		progressBar.setVisibility(View.GONE);
		// The empty view's text includes the query, and shows only when the search returned no
		// rows.
		emptyView.setText(String.format(task.fragment.getString(R.string.empty_search), query));
		
		// In two-pane mode the first result is selected at once so the detail pane is not blank.
		if (task.fragment.twoPane) {
			task.fragment.selectItem(0);
		}
	}
	
}
