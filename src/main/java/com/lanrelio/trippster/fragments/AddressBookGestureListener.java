/*
 * Opens the address edit screen for a result with request code 1 when the address book list is
 * double-tapped.
 */
package com.lanrelio.trippster.fragments;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanrelio.trippster.AddressEdit;

final class AddressBookGestureListener extends
  GestureDetector.SimpleOnGestureListener {
  final AddressBookFragment fragment;

  private AddressBookGestureListener(AddressBookFragment f) {
    fragment = f;
  }

  // Package entry point to the private constructor; the byte is unused.
  AddressBookGestureListener(AddressBookFragment f, byte unused) {
    this(f);
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    Intent i = new Intent(fragment.activity,
        AddressEdit.class);
    fragment.startActivityForResult(i, 1);
    // Returning true marks the double tap as handled.
    return true;
  }
}
