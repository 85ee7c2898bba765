/*
 * Handles a row removed from the stop list. It reads the row id from the item's cursor, deletes
 * that stop from the trip, reloads the stops and, in two-pane mode, resets the selection to the
 * first row.
 */
package com.lanrelio.trippster.fragments;

import android.database.Cursor;

import com.lanrelio.library.views.OnRemoveListener;

final class PlannerItemRemoveListener implements OnRemoveListener {

  final PlannerFragment fragment;

  PlannerItemRemoveListener(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRemove(int which) {
    Cursor cursor = (Cursor) fragment.listView.getItemAtPosition(which);
    if (cursor != null) {
      long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
      fragment.tripDatabase.deleteStop(fragment.tripId, id);
      // refresh the cursor for data integrity
      fragment.loadStops();

      if (fragment.twoPane) {
        fragment.setSelectedPosition(0);
      }
    }
  }
}
