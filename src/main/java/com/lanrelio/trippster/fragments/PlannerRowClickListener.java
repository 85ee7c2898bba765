/*
 * When the row is tapped, selects the list position captured when the row was bound.
 */
package com.lanrelio.trippster.fragments;

import android.view.View;

final class PlannerRowClickListener implements View.OnClickListener {
  final PlannerAdapter adapter;
  private final int position;

  PlannerRowClickListener(PlannerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.fragment.setSelectedPosition(position);
  }
}
