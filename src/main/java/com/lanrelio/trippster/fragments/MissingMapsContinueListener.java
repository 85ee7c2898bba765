/*
 * When the missing-maps warning's continue button is pressed, opens the store page for maps.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

import util.MapsUtils;

final class MissingMapsContinueListener implements DialogInterface.OnClickListener {
	
	final SearchNavigateClickListener listener;
	
	MissingMapsContinueListener(SearchNavigateClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MapsUtils.openMapsMarketPage(listener.adapter.fragment.activity);
	}
	
}
