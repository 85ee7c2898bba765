package com.lanrelio.trippster.fragments;

import android.view.View;

/**
 * Listener for when the traffic button is clicked.
 */
final class TrafficToggleListener implements View.OnClickListener {

    final MapDisplayFragment fragment;

    TrafficToggleListener(final MapDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Turn on or off the traffic depending on what it is currently set to
        fragment.map.setTrafficEnabled(!fragment.map.isTrafficEnabled());
    }
}
