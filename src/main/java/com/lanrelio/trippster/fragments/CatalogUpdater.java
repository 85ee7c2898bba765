/*
 * Sets up the catalog list on the UI thread after LoadCatalogTask has stored the trips cursor. It
 * creates the adapter, registers a header-count observer and the context menu, and hides the
 * progress bar. In two-pane mode it also selects the first trip.
 */
package com.lanrelio.trippster.fragments;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.trippster.R;

final class CatalogUpdater implements Runnable {
    
    private final ProgressBar progressBar;
    private final TextView emptyView;
    
    final LoadCatalogTask task;
    
    CatalogUpdater(LoadCatalogTask loader, ProgressBar progressBar, TextView emptyView) {
        this.task = loader;
        this.progressBar = progressBar;
        this.emptyView = emptyView;
    }
    
    @Override
    public final void run() {
        // The cursor field was filled by LoadCatalogTask just before posting this runnable.
        task.fragment.tripAdapter = new CatalogAdapter(task.fragment, task.fragment.activity, task.fragment.cursor);
        task.fragment.setListAdapter(task.fragment.tripAdapter);
        
        DataSetObserver adapterObserver = new HeaderCountObserver(task.fragment);
        task.fragment.getListAdapter().registerDataSetObserver(adapterObserver);
        // Called once right away so the header count is set before the first data change.
        adapterObserver.onChanged();
        
        task.fragment.registerForContextMenu(task.fragment.getListView());
        
        progressBar.setVisibility(View.GONE);
        emptyView.setText(R.string.empty_catalog);
        
        // Two-pane layouts select row 0 at once so the detail pane shows a trip.
        if (task.fragment.twoPane) {
            task.fragment.selectItem(0);
        }
    }
    
}
