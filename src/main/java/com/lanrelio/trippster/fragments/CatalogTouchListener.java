/*
 * Feeds every touch on the catalog view into the catalog fragment's gesture detector and returns
 * whether it consumed the event.
 */
package com.lanrelio.trippster.fragments;

import android.view.MotionEvent;
import android.view.View;

final class CatalogTouchListener implements View.OnTouchListener {
	
	final CatalogFragment fragment;
	
	CatalogTouchListener(CatalogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return fragment.gestureDetector.onTouchEvent(event);
	}
	
}
