/*
 * Handles the new-trip dialog. It adds a trip with the typed name and selects it. On a single-pane
 * screen it also opens the planner for that trip. A rejected name produces an error dialog.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrelio.trippster.Planner;
import com.lanrelio.trippster.R;

final class PlannerCreateListener implements DialogInterface.OnClickListener {
	
	final CatalogFragment fragment;
	
	PlannerCreateListener(CatalogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the positive button creates a trip, but every button reaches onNameDialogClosed.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String name = fragment.nameInput.getText().toString();
			// Names that are empty or only whitespace are dropped without any message.
			if (name.trim().length() > 0) {
				try {
					long insertID = fragment.tripDatabase.addTrip(name);
					
					// Single-pane layouts open the planner as its own activity. Two-pane layouts
					// rely on selectTripById alone.
					if (!fragment.twoPane) {
						Intent plannerIntent = new Intent(fragment.activity, Planner.class);
						plannerIntent.putExtra("trip_id", insertID);
						fragment.startActivity(plannerIntent);
					}
					
					// The new row id returned by addTrip is used to select the trip just created.
					fragment.selectTripById(insertID);
					
				} catch (IllegalArgumentException iaex) {
					// The IllegalArgumentException's message is shown, or toString() when the
					// message is empty.
					new AlertDialog.Builder(fragment.activity)
						.setIcon(R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title_error)
						.setMessage((iaex.getMessage().length() > 0) ? iaex.getMessage() : iaex.toString())
						.setPositiveButton(R.string.button_ok, null)
						.show();
				}
			}
		}
		
		// Runs for every button and outcome, so the fragment is always told the dialog closed.
		fragment.onNameDialogClosed();
	}
	
}
