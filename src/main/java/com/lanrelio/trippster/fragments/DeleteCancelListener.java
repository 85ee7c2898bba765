/*
 * Tells the catalog fragment the delete dialog closed when the user cancels it.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	
	final CatalogFragment fragment;
	
	DeleteCancelListener(CatalogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.onDeleteDialogClosed();
	}
	
}
