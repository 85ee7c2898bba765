/*
 * Handles a choice from Main's dialog for one quick-trip Place: choice 0 navigates to it, 1 opens
 * MapDisplay, and 2 edits the selection. Navigation uses coordinates before address text. An
 * UnsupportedOperationException leads to a warning whose Continue button runs
 * WarningClickListener; any other error shows its message.
 */
package com.lanrelio.trippster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrelio.trippster.data.Place;

import util.NavigationLauncher;

final class QuickTripChoiceClickListener implements DialogInterface.OnClickListener {
	final Main owner;
	private final Place item;

	QuickTripChoiceClickListener(Main owner, Place item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The choice dialog is closed first, so any warning or error dialog below appears on its
		// own.
		dialog.dismiss();
		switch (which) {
			case 0 :
				try {
					// Coordinates take priority over the address. A place with neither does
					// nothing.
					if (item.address.hasCoordinates()) {
						NavigationLauncher.navigateToLocation(owner, item.address.toLocation());
					} else if (item.address.hasAddress()){
						NavigationLauncher.startNavigation(owner, item.address);
					}
				} catch (Exception e) {
					// The class is compared exactly, so subclasses of
					// UnsupportedOperationException take the generic error dialog.
					if (e.getClass() == java.lang.UnsupportedOperationException.class) {
						WarningClickListener warningClickListener = new WarningClickListener(this); 
						new AlertDialog.Builder(owner)
						.setIcon(R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title_warning)
						.setMessage(R.string.warning_missing_maps)
						.setPositiveButton(R.string.button_continue, warningClickListener)
						.setNegativeButton(R.string.button_cancel, null)
						.show();
					} else {
						// The message falls back to toString() when it is null or empty.
						new AlertDialog.Builder(owner)
						.setIcon(R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title_error)
						.setMessage(e.getMessage() != null && e.getMessage().length() > 0 ? e.getMessage() : e.toString())
						.setPositiveButton(R.string.button_ok, null)
						.show();
					}
				}
				break;
			case 1 :
				Intent intent = new Intent(owner, MapDisplay.class);
				// The entry id comes from the data store's quick-trip lookup, not from this Place.
				intent.putExtra("addrbook_id", owner.dataStore.findQuickTripEntryId());
				owner.startActivity(intent);
				break;
			case 2 :
				owner.editSelected();
				break;
		}
	}
}
