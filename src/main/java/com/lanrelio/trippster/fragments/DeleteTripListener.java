/*
 * Deletes the trip picked from the context menu, choosing a path from the delete-contacts
 * checkbox. When it is checked the delete runs on a new thread behind a progress dialog. Otherwise
 * it runs here, and the list is refreshed at once.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;

import com.lanrelio.trippster.R;

final class DeleteTripListener implements DialogInterface.OnClickListener {
	
	private final AdapterView.AdapterContextMenuInfo info;
	
	final CatalogFragment fragment;
	
	DeleteTripListener(CatalogFragment fragment, AdapterView.AdapterContextMenuInfo info) {
		this.fragment = fragment;
		this.info = info;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Checked means deleteTrip is called with true, and that longer delete runs off the UI
		// thread.
		if (fragment.deleteContactsBox.isChecked()) {
			ProgressDialog progress = ProgressDialog.show(fragment.activity, null, fragment.getString(R.string.dialog_deleting));
			
			(new Thread(new DeleteTripTask(DeleteTripListener.this, info, progress))).start();
			
		} else {
			// The unchecked path deletes synchronously, so the cursor can be refreshed straight
			// afterwards.
			fragment.tripDatabase.deleteTrip(info.id, false);
			
			fragment.refreshCursor();
	        
			if (fragment.twoPane) {
				fragment.selectItem(0);
			}
		}
		
		// Called on both paths right away, so in the threaded path the dialog is reported closed
		// before the delete finishes.
		fragment.onDeleteDialogClosed();
	}
	
}
