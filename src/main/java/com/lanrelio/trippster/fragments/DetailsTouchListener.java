/*
 * Forwards every touch on the detail view to the fragment's gesture detector and reports back
 * whether that detector consumed the event.
 */
package com.lanrelio.trippster.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touch events to the fragment's gesture detector.
 */
final class DetailsTouchListener implements View.OnTouchListener {
	final AddressDetailFragment fragment;
	
	DetailsTouchListener(AddressDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result lets unhandled touches go on to the view's normal
		// handling.
		return fragment.gestureDetector.onTouchEvent(event);
	}
}
