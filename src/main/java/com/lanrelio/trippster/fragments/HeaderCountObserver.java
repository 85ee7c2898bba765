package com.lanrelio.trippster.fragments;

import android.database.DataSetObserver;

import com.lanrelio.trippster.R;

/**
 * Simple observer to listen for any changes to the cursor adapter.
 */
final class HeaderCountObserver extends DataSetObserver {

    final CatalogFragment fragment;

    HeaderCountObserver(final CatalogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        // Update header text with count of catalog items
        final int count = fragment.getListAdapter().getCount();
        // The count is passed twice: once to pick the plural form and once as the format argument.
        fragment.headerText.setText(
            fragment.getResources().getQuantityString(R.plurals.list_header_catalog, count, count));
    }
}
