package com.lanrelio.trippster.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrelio.trippster.MapDisplay;
import com.lanrelio.trippster.Planner;

/**
 * Map button of a planner row: selects the stop in the pane, opens the map screen, or reopens
 * the planner with the map shown.
 */
final class PlannerMapClickListener implements View.OnClickListener {
  /**
   * The holder is read at click time, so addressBookId is whatever the row last bound.
   */
  private final Context context;
  private final PlannerRowHolder holder;
  private final int position;
  final PlannerAdapter owner;

  PlannerMapClickListener(PlannerAdapter owner, int position,
      Context context, PlannerRowHolder holder) {
    this.owner = owner;
    this.position = position;
    this.context = context;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // In two-pane layout the stop's details sit beside the list, so no new screen is started.
    if (owner.fragment.twoPane) {
      owner.fragment.setSelectedPosition(position);
    } else if (owner.fragment.isPlannerDisplayed()) {
      Intent i = new Intent(context, MapDisplay.class);
      // The map screen is keyed by address book id, not by list position.
      i.putExtra("addrbook_id", holder.addressBookId);
      owner.fragment.startActivity(i);
    } else {
      // The planner gets the trip, the clicked row and showMap, so it can restore that row and
      // show its map.
      Intent i = new Intent(owner.fragment.activity, Planner.class);
      // The selection is recorded before the planner is started, so the fragment keeps the clicked
      // row.
      owner.fragment.selectedPosition = position;
      i.putExtra("trip_id", owner.fragment.tripId);
      i.putExtra("selected", position);
      i.putExtra("showMap", true);
      owner.fragment.startActivity(i);
    }
  }
}
