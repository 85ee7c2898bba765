package com.lanrelio.trippster;

import android.content.DialogInterface;

import helpers.MapsHelper;

final class WarningClickListener implements DialogInterface.OnClickListener {
	final MainDialogClickListener owner;

	WarningClickListener(MainDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MapsHelper.openMapsMarketPage(owner.owner);
	}
}
