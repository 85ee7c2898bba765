/*
 * Starts navigation for the trip at the row's stop position. The position is read from the holder
 * at click time, so it follows row recycling.
 */
package com.lanrelio.trippster.fragments;

import android.view.View;

final class PlannerNavClickListener implements View.OnClickListener {
  final PlannerAdapter adapter;
  private final PlannerRowHolder holder;

  PlannerNavClickListener(PlannerAdapter adapter, PlannerRowHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    adapter.fragment.startActivity(PlannerFragment.createNavigateIntent(adapter.fragment.tripId, holder.position));
  }
}
