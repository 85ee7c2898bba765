/*
 * Opens the fragment's new-trip dialog with its new-trip listener on a double tap. It returns true
 * to mark the gesture as consumed.
 */
package com.lanrelio.trippster.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handle double tap on list by adding a new trip.
 */
final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final CatalogFragment fragment;

    DoubleTapListener(final CatalogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent event) {
        fragment.showNewTripDialog(fragment.newTripListener);
        return true;
    }
}
