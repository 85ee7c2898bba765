/*
 * Opens the address editor for the displayed entry on a double tap, passing its id under "_id".
 */
package com.lanrelio.trippster.fragments;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanrelio.trippster.AddressEdit;

final class EditOnDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	
	final AddressDetailFragment fragment;
	
	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		Intent edit = new Intent(fragment.activity, AddressEdit.class);
		edit.putExtra("_id", fragment.address.id);
		// Started for a result with request code 1, so the fragment's result handling can tell
		// this edit apart.
		fragment.startActivityForResult(edit, 1);
		
		// Returning true marks the double tap as consumed.
		return true;
	}
	
	EditOnDoubleTapListener(AddressDetailFragment fragment) {
		this.fragment = fragment;
	}
	
}
