/*
 * Finishes loading the planner on the UI thread once PlannerLoader has stored the stop cursor on
 * the fragment. It wraps the cursor in a new adapter, registers observers, hides the progress bar
 * and sets the empty text. Then, in two-pane mode, it either opens the map for the saved selection
 * or selects that row.
 */
package com.lanrelio.trippster.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.trippster.R;

final class PlannerLoadedUi implements Runnable {
  final PlannerLoader loader;
  private final ProgressBar bar;
  private final TextView emptyView;

  PlannerLoadedUi(PlannerLoader loader, ProgressBar progressBar, TextView emptyView) {
    this.loader = loader;
    this.bar = progressBar;
    this.emptyView = emptyView;
  }

  @Override
  public final void run() {
    // Must run after the loader has set fragment.cursor; each load creates a new adapter.
    loader.fragment.adapter = new PlannerAdapter(loader.fragment, loader.fragment.activity, loader.fragment.cursor);
    loader.fragment.setListAdapter(loader.fragment.adapter);

    PlannerDataObserver dso = new PlannerDataObserver(loader.fragment, (byte) 0);
    loader.fragment.adapter.registerDataSetObserver(dso);
    // Fired once directly, because registering alone does not report the data already in the
    // adapter.
    dso.onChanged();

    if (loader.fragment.dataSetObserver != null) {
      // re-register the observer
      loader.fragment.adapter.registerDataSetObserver(loader.fragment.dataSetObserver);
    }

    // toggle progress / empty views
    bar.setVisibility(View.GONE);
    emptyView.setText(R.string.empty_planner);

    // The context menu is only registered while the planner view is shown.
    if (loader.fragment.isPlannerDisplayed()) {
      loader.fragment.registerForContextMenu(loader.fragment.listView);
    }

    if (loader.fragment.twoPane) {
      if (loader.fragment.showMapOnLoad) {
        // set the map
        FragmentManager fm = loader.fragment.getFragmentManager();
        // The row is checked first, and the same saved position is passed to the map.
        loader.fragment.listView.setItemChecked(loader.fragment.selectedPosition, true);

        if (fm != null) {
          // create the map
          MapDisplayFragment mapFrag =
              MapDisplayFragment.newSelectedTripInstance(loader.fragment.tripId, loader.fragment.selectedPosition);
          FragmentTransaction trans = fm.beginTransaction();
          trans.replace(R.id.fragment_details, mapFrag);
          trans.addToBackStack(null);
          // Allows the commit even if the activity's state has already been saved, since this runs
          // from a posted callback.
          trans.commitAllowingStateLoss();
        }
      } else {
        // select the saved position
        loader.fragment.setSelectedPosition(loader.fragment.selectedPosition);
      }
    }
  }
}
