package com.lanrelio.trippster.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * View holder for one planner row, stored with the row view so lookups happen once per inflated
 * view.
 */
final class PlannerRowHolder {
  long addressBookId;
  View rowView;
  TextView nameView;
  TextView addressView;
  ImageButton navButton;
  ImageButton mapButton;
  int position;
  long rowId;
  final PlannerFragment fragment;

  private PlannerRowHolder(PlannerFragment f) {
    fragment = f;
  }

  // Package entry point to the private constructor; the byte is unused.
  PlannerRowHolder(PlannerFragment f, byte unused) {
    this(f);
  }
}
