/*
 * Handles the rename-trip dialog. It renames the trip from the context menu item and reselects it,
 * or shows the error message the rename throws.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;

import com.lanrelio.trippster.R;

final class CatalogRenameListener implements DialogInterface.OnClickListener {
	
	private final AdapterView.AdapterContextMenuInfo info;
	
	final CatalogFragment fragment;
	
	CatalogRenameListener(CatalogFragment fragment, AdapterView.AdapterContextMenuInfo info) {
		this.fragment = fragment;
		this.info = info;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the positive button renames. Every button still falls through to
		// onNameDialogClosed.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String newName = fragment.nameInput.getText().toString();
			// A name that is empty or only whitespace is ignored without a message.
			if (newName.trim().length() > 0) {
				try {
					// The trip is reselected only when renameTrip reports success.
					if (fragment.tripDatabase.renameTrip(info.id, newName)) {
						fragment.selectTripById(info.id);
					}
					
				} catch (IllegalArgumentException iaex) {
					// An IllegalArgumentException from the rename is shown in an error dialog. Its
					// message is used, or toString() when the message is empty.
					new AlertDialog.Builder(fragment.activity)
						.setIcon(R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title_error)
						.setMessage((iaex.getMessage().length() > 0) ? iaex.getMessage() : iaex.toString())
						.setPositiveButton(R.string.button_ok, null)
						.show();
				}
			}
		}
		
		// Runs after every button and every outcome, so the fragment always learns the name dialog
		// closed.
		fragment.onNameDialogClosed();
	}
	
}
