package com.lanrelio.trippster.fragments;

import android.view.View;

/**
 * Listener for when a row is clicked on the catalog list.
 */
final class RowClickListener implements View.OnClickListener {

    final CatalogAdapter adapter;
    private final int position;

    RowClickListener(final CatalogAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // The position is the one captured at bind time.
        adapter.fragment.selectItem(position);
    }
}
