package com.lanrelio.trippster.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Wrapper that holds the views so they can be cached.
 */
final class ViewHolder {

    final CatalogFragment fragment;

    View row;
    View headerLayout;
    TextView headerText;
    TextView nameText;
    TextView stopsText;
    ImageButton navButton;
    ImageButton mapButton;

    ViewHolder(final CatalogFragment fragment) {
        this.fragment = fragment;
    }
}
