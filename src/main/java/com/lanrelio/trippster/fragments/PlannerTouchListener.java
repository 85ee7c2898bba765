/*
 * Passes each touch on the view to the fragment's gesture detector. The event counts as consumed
 * exactly when the detector handles it.
 */
package com.lanrelio.trippster.fragments;

import android.view.MotionEvent;
import android.view.View;

final class PlannerTouchListener implements View.OnTouchListener {
  final PlannerFragment fragment;

  PlannerTouchListener(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return fragment.gestureDetector.onTouchEvent(event);
  }
}
