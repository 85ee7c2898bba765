package com.lanrelio.trippster.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap on the planner opens the add-stop dialog.
 */
final class PlannerGestureListener extends
    GestureDetector.SimpleOnGestureListener {
  final PlannerFragment fragment;

  private PlannerGestureListener(PlannerFragment f) {
    fragment = f;
  }

  // Package entry point to the private constructor; the byte is unused.
  PlannerGestureListener(PlannerFragment f, byte unused) {
    this(f);
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    fragment.showAddStopDialog();
    // Returning true marks the gesture as consumed.
    return true;
  }
}
