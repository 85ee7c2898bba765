/*
 * Receives the billing setup result for BillingManager. On failure it shows the error in a toast
 * and stops. On success with a non-null inventory listener, it marks the manager's query as
 * running and starts an InventoryQueryTask on a new thread, giving the task a Handler created on
 * the calling thread.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import billing.IabHelper;
import billing.IabResult;
import billing.InventoryListener;
import billing.InventoryQueryTask;
import billing.SetupListener;

final class BillingSetupListener implements SetupListener {
	final BillingManager owner;
	private final Activity activity;
	private final InventoryListener listener;
	
	BillingSetupListener(BillingManager owner, Activity activity, InventoryListener listener) {
		this.owner = owner;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void onSetupFinished(IabResult result) {
		Log.d("Trippster Billing", "IAB setup finished.");
					
		// A failed setup returns here, so no inventory query starts and queryInProgress stays
		// false.
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			String errMessage = activity.getString(R.string.error_billing_setup_failed, result);
			Log.d("Trippster Billing", errMessage);
			Toast.makeText(activity, errMessage, Toast.LENGTH_LONG).show();
			return;
		}

		if (listener != null) {
			// IAB is fully set up. Now, let's get an inventory of stuff we
			// own.
			Log.d("Trippster Billing", "Setup successful. Querying inventory.");
			// This is set before the thread starts, so launchPurchase already refuses purchases
			// while the query runs.
			owner.queryInProgress = true;
			IabHelper helper = owner.helper;
			// new Handler() needs the calling thread to have a Looper. The background task
			// receives this handler.
			Handler handler = new Handler();
			helper.checkNotDisposed();
			helper.checkSetupDone("queryInventory");
			helper.flagStartAsync("refresh inventory");
			new Thread(new InventoryQueryTask(helper, listener, handler)).start();
		}
	}
}
