/*
 * Runs a trip delete with the true flag on its worker thread, then posts DismissProgressTask to
 * the list view to finish up on the UI thread.
 */
package com.lanrelio.trippster.fragments;

import android.app.ProgressDialog;
import android.widget.AdapterView;

final class DeleteTripTask implements Runnable {
	
	private final ProgressDialog dialog;
	
	private final AdapterView.AdapterContextMenuInfo info;
	
	final DeleteTripListener listener;
	
	DeleteTripTask(DeleteTripListener listener, AdapterView.AdapterContextMenuInfo info, ProgressDialog dialog) {
		this.listener = listener;
		this.info = info;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		listener.fragment.tripDatabase.deleteTrip(info.id, true);
		
		// Posting to the list view moves the refresh and dialog dismissal onto the UI thread,
		// since views may not be touched from this thread.
		listener.fragment.getListView().post(new DismissProgressTask(DeleteTripTask.this, dialog));
	}
	
}
