/*
 * Opens the map for one catalog trip when its map button is pressed. In a two-pane layout it marks
 * the row as selected and swaps a MapDisplayFragment for that trip into the details pane.
 * Otherwise it starts the MapDisplay activity with the trip id as an extra. The position and trip
 * id are captured when the row is bound.
 */
package com.lanrelio.trippster.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanrelio.trippster.MapDisplay;
import com.lanrelio.trippster.R;

/**
 * Listener for when the map button is clicked on the catalog list.
 */
final class CatalogMapClickListener implements View.OnClickListener {

    final CatalogAdapter adapter;
    private final int position;
    private final long tripId;
    private final Context context;

    CatalogMapClickListener(final CatalogAdapter adapter, final int pos, final long tripId,
                     final Context context) {
        this.adapter = adapter;
        this.position = pos;
        this.tripId = tripId;
        this.context = context;
    }

    @Override
    public final void onClick(final View view) {
        if (adapter.fragment.twoPane) {
            final FragmentManager fragmentManager = adapter.fragment.getFragmentManager();
            // The selection is stored and checked before the fragment manager is tested, so
            // without a manager only the highlight changes.
            adapter.fragment.selectedPosition = position;
            adapter.fragment.getListView().setItemChecked(
                adapter.fragment.selectedPosition, true);
            if (fragmentManager != null) {
                final com.lanrelio.trippster.fragments.MapDisplayFragment fragment =
                    com.lanrelio.trippster.fragments.MapDisplayFragment.newTripInstance(tripId);
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragment_details, fragment);
                // The back stack entry lets Back return to the earlier details content, and
                // commitAllowingStateLoss commits even after state has been saved.
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        } else {
            final Intent map = new Intent(context, MapDisplay.class);
            map.putExtra("trip_id", tripId);
            adapter.fragment.startActivity(map);
        }
    }
}
