/*
 * Refreshes the planner header with a plural item count and updates the menu state each time the
 * planner adapter's data changes.
 */
package com.lanrelio.trippster.fragments;

import android.database.DataSetObserver;

import com.lanrelio.trippster.R;

final class PlannerDataObserver extends DataSetObserver {
  final PlannerFragment fragment;

  private PlannerDataObserver(PlannerFragment f) {
    fragment = f;
  }

  // Package entry point to the private constructor; the byte is unused.
  PlannerDataObserver(PlannerFragment f, byte unused) {
    this(f);
  }

  @Override
  public void onChanged() {
    int numItems = fragment.adapter.getCount();
    // The count picks the plural form and fills it, so 2 items give the plural header text showing
    // 2.
    fragment.headerText
        .setText(fragment.activity.getResources().getQuantityString(
            R.plurals.list_header_planner, numItems, numItems));
    fragment.updateMenuState();
  }
}
