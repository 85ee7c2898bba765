/*
 * Continue button on the missing-maps warning. It calls MapsUtils.openMapsMarketPage with the Main
 * activity, reached through the QuickTripChoiceClickListener that created it.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

import util.MapsUtils;

final class WarningClickListener implements DialogInterface.OnClickListener {
	final QuickTripChoiceClickListener owner;

	WarningClickListener(QuickTripChoiceClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MapsUtils.openMapsMarketPage(owner.owner);
	}
}
