/*
 * Hides the activity's indeterminate progress indicator. As a Runnable, it can be handed to the UI
 * thread.
 */
package com.lanrelio.trippster.fragments;

final class HideProgressRunnable implements Runnable {

    HideProgressRunnable(MapDisplayFragment fragment) {
        mapFragment = fragment;
    }

    final MapDisplayFragment mapFragment;

    @Override
    public void run() {
        mapFragment.activity.setProgressBarIndeterminateVisibility(false);
    }

}
