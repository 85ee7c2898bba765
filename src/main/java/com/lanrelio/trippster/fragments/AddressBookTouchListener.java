/*
 * Forwards every touch on the view it is attached to into the address book fragment's gesture
 * detector.
 */
package com.lanrelio.trippster.fragments;

import android.view.MotionEvent;
import android.view.View;

final class AddressBookTouchListener implements View.OnTouchListener {
	
	final AddressBookFragment fragment;
	
	AddressBookTouchListener(AddressBookFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned, so the view consumes the event only when a gesture
		// was recognised.
		return fragment.gestureDetector.onTouchEvent(event);
	}
	
}
