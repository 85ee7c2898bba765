/*
 * Dialog button handler that finishes the owner activity reached through its parent listener,
 * whichever button is pressed.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	FinishOnClickListener(PurchaseFinishedListener owner) {
		parent = owner;
	}
	final PurchaseFinishedListener parent;

	@Override
	public final void onClick(DialogInterface dialog,int which){
		parent.owner.finish();
	}
}
