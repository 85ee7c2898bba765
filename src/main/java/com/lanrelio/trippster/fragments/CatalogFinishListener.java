/*
 * Finishes the catalog's activity when the dialog button it is attached to is pressed, whichever
 * button that is.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

final class CatalogFinishListener implements DialogInterface.OnClickListener {
	
	final CatalogFragment fragment;
	
	CatalogFinishListener(CatalogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int button) {
		fragment.activity.finish();
	}
	
}
