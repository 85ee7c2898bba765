/*
 * Handles a drag-and-drop in the stop list. It takes the dragged row's cursor, has the database
 * move that stop from the old position to the new one, reloads the stops and, in two-pane mode,
 * selects the drop position.
 */
package com.lanrelio.trippster.fragments;

import android.database.Cursor;

import com.lanrelio.library.views.OnDropListener;

final class PlannerItemMoveListener implements OnDropListener {

  final PlannerFragment fragment;

  PlannerItemMoveListener(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onDrop(int from, int to) {
    Cursor cursor = (Cursor) fragment.listView.getItemAtPosition(from);
    if (cursor != null) {
      // reposition the stops in the database
      fragment.tripDatabase.moveStop(cursor, from, to);

      // refresh the cursor for data integrity
      fragment.loadStops();

      if (fragment.twoPane) {
        fragment.setSelectedPosition(to);
      }
    }
  }
}
