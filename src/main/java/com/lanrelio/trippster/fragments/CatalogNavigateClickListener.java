/*
 * Starts navigation for a catalog trip when its nav button is pressed, but only if the trip has
 * stops. The stop-name text read during binding decides the outcome. Non-empty text selects the
 * row and launches the planner's navigate intent. Empty text shows an error alert naming the trip
 * instead.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.lanrelio.trippster.R;

/**
 * Listener for when the navigate button is clicked on the catalog list.
 */
final class CatalogNavigateClickListener implements View.OnClickListener {

    final CatalogAdapter adapter;
    private final String stops;
    private final int position;
    private final long tripId;
    private final Context context;
    private final ViewHolder holder;

    CatalogNavigateClickListener(final CatalogAdapter adapter, final String stops, final int position,
            final long tripId, final Context context, final ViewHolder holder) {
        this.adapter = adapter;
        this.stops = stops;
        this.position = position;
        this.tripId = tripId;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        if (stops.length() > 0) {
            adapter.fragment.selectItem(position);
            adapter.fragment.startActivity(PlannerFragment.createNavigateIntent(tripId));
        } else {
            // The trip name shown in the alert comes from the row's cached name view and is filled
            // into the error_missing_stops format string.
            new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_dialog_alert)
                .setTitle(R.string.dialog_title_error)
                .setMessage(
                    String.format(adapter.fragment.getString(R.string.error_missing_stops),
                        holder.nameText.getText().toString()))
                .setPositiveButton(R.string.button_ok, null)
                .show();
        }
    }
}
