/*
 * Wraps an in-app billing helper for one activity. The constructor binds the store's billing
 * service and passes the setup outcome to a BillingSetupListener, which may start an inventory
 * query and set queryInProgress. launchPurchase asks the service for a buy intent for a product's
 * SKU, using the device's Android ID as payload, and opens the purchase screen under request code
 * 98115. Failures are reported to the listener as an IabResult. verifyPurchase later checks that a
 * returned purchase carries that same Android ID.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import billing.BillingServiceConnection;
import billing.IabHelper;
import billing.IabResult;
import billing.InventoryListener;
import billing.OnPurchaseFinishedListener;
import billing.Purchase;
import billing.SetupListener;
import util.DeviceInfo;

public final class BillingManager {
	/**
	 * BillingSetupListener sets this to true when it starts the inventory query. While it is true,
	 * launchPurchase shows only a warning dialog and starts no purchase.
	 */
	boolean queryInProgress = false;
	private Activity activity;
	IabHelper helper;

	public BillingManager(Activity activity, InventoryListener listener) {
		this.activity = activity;
		
		Log.d("Trippster Billing", "Creating IAB helper.");
		helper = new IabHelper(activity, "BASE64_PUBLIC_KEY_PLACEHOLDER");
		helper.checkNotDisposed();
		helper.debugLogging = false; // debug logging off

		Log.d("Trippster Billing", "Starting IAB setup.");
		SetupListener setupListener = new BillingSetupListener(this, activity, listener);
		helper.checkNotDisposed();
		// Setup may run only once per helper, so a second run is refused before a new service
		// connection replaces the first one.
		if (helper.setupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		helper.logDebug("Starting in-app billing setup.");
		// The connection is built with setupListener, so the result of binding can be passed on to
		// it.
		helper.serviceConnection = new BillingServiceConnection(helper, setupListener);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// Binding is tried only if the store package has a service that answers the billing
		// intent. Otherwise the listener gets response 3 at once and nothing is bound.
		if (!helper.context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			helper.context.bindService(intent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
		}
	}
	
	public final void launchPurchase(ProductType product, OnPurchaseFinishedListener listener) {
		try {
			if (queryInProgress) {
				new AlertDialog.Builder(activity)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_title_warning)
				.setMessage(R.string.dialog_billing_querying)
				.setPositiveButton(R.string.button_ok, null)
				.show();
			} else {
				// This Android ID is sent as the developer payload, and verifyPurchase compares
				// the returned purchase's payload against it.
				String payload = DeviceInfo.getAndroidId(activity);
				String sku = product.toString();
				helper.checkNotDisposed();
				helper.checkSetupDone("launchPurchaseFlow");
				// Marks a billing operation as running. The response-error branch and both
				// exception branches below call flagEndAsync before reporting to the listener.
				helper.flagStartAsync("launchPurchaseFlow");
				if ("inapp".equals("subs") && !helper.subscriptionsSupported) {
					IabResult result = new IabResult(-1009, "Subscriptions are not available.");
					helper.flagEndAsync();
					if (listener != null) {
						listener.onPurchaseFinished(result, null);
					}
				} else {
					try {
						helper.logDebug("Constructing buy intent for " + sku + ", item type: inapp");
						Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), sku, "inapp", payload);
						// Response 0 means the buy intent is ready. Any other code ends the flow,
						// and that code is passed to the listener.
						int response = helper.getResponseCodeFromBundle(buyIntentBundle);
						if (response != 0) {
							helper.logError("Unable to buy item, Error response: " + IabHelper.getResponseDesc(response));
							helper.flagEndAsync();
							IabResult result = new IabResult(response, "Unable to buy item");
							if (listener != null) {
								listener.onPurchaseFinished(result, null);
							}
						} else {
							PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
							helper.logDebug("Launching buy intent for " + sku + ". Request code: 98115");
							// The request code, listener and item type are stored on the helper
							// before the purchase screen opens. The activity result then arrives
							// under request code 98115.
							helper.requestCode = 98115;
							helper.purchaseListener = listener;
							helper.purchasingItemType = "inapp";
							activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 98115, new Intent(), 0, 0, 0);
						}
					} catch (IntentSender.SendIntentException e) {
						helper.logError("SendIntentException while launching purchase flow for sku " + sku);
						e.printStackTrace();
						helper.flagEndAsync();
						IabResult result = new IabResult(-1004, "Failed to send intent.");
						if (listener != null) {
							listener.onPurchaseFinished(result, null);
						}
					} catch (RemoteException e) {
						helper.logError("RemoteException while launching purchase flow for sku " + sku);
						e.printStackTrace();
						helper.flagEndAsync();
						IabResult result = new IabResult(-1001, "Remote exception while starting purchase flow");
						if (listener != null) {
							listener.onPurchaseFinished(result, null);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any other exception thrown above is shown only as a long toast of its message. It
			// does not propagate and is not passed to the listener.
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public final boolean verifyPurchase(Purchase purchase) {
		// A null purchase fails. Otherwise the payload must equal this device's current Android
		// ID, the same value launchPurchase sent.
		return purchase != null && purchase.developerPayload.equals(DeviceInfo.getAndroidId(activity));
	}
}
