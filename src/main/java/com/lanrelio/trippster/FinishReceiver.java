/*
 * Broadcast receiver that logs the action and closes the ImportFile activity on any non-null
 * intent. The actions it hears depend on how it is registered.
 */
package com.lanrelio.trippster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class FinishReceiver extends BroadcastReceiver {
	final ImportFile owner;
	
	FinishReceiver(ImportFile owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Log.i("Trippster", String.format("import terminating: %s", intent.getAction())); //$NON-NLS-1$
			owner.finish();
		}
	}
}
