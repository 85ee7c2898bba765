package com.lanrelio.trippster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lanrelio.trippster.data.TripRepository;

import billing.OnPurchaseFinishedListener;

import java.net.URI;

/**
 * Entry point for view intents whose host is "adverts.trippster"; it starts a product purchase for
 * the ad id and always ends by finishing itself.
 */
public class AdReceiver extends Activity {
	
	BillingManager billingManager;
	final OnPurchaseFinishedListener listener;

	{
	    // Built in an instance initializer so the final listener exists before onCreate hands it
	    // to the billing manager.
	    listener = new PurchaseFinishedListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Create billing manager.
		billingManager = new BillingManager(this, null);
		
		// Get intent.
		Intent intent = getIntent();
		
		// Check action.
		try {
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				// Parse ad id.
				URI uri = URI.create(intent.getDataString());
				// A URI without a host makes getHost() return null, so equals throws and the catch
				// below finishes the activity.
				if (uri != null && uri.getHost().equals("adverts.trippster")) {
					// Only a single "key=value" query is understood; with "id=a&x=b" the second
					// element is "a&x", not "a".
					String[] parts = uri.getQuery().split("=");
					// "id" with nothing after the "=" gives one element and is rejected here, just
					// like a missing "id" key.
					if (parts.length > 1 && parts[0].equals("id")) {
						// Handle the ad id after a short delay.
						(new Handler()).postDelayed(new AdDeferredRunnable(this, parts), 250);
					}
					else finish();
				}
				else finish();
			}
			else finish();
		}
		catch (Exception ex) {
			// Any parse failure, including a null data string or a missing query, closes the
			// activity without showing anything.
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase result (request 98115) goes to the billing helper, which calls the listener.
		if (!billingManager.helper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Logs and shows an error message.
	 * 
	 * @param message The message.
	 */
	void showError(String message) {
		Log.e("Trippster AdReceiver", message);
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_alert).setTitle(R.string.dialog_title_error)
				.setMessage(message).setPositiveButton(R.string.button_ok, new AdExitClickListener(this))
				.setOnCancelListener(new AdExitCancelListener(this)).show();
	}
	
	/**
	 * Logs and shows an information message.
	 * 
	 * @param message The message.
	 */
	void showInfo(String message) {
		Log.d("Trippster AdReceiver", message);
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_menu_info).setTitle(R.string.app_name).setMessage(message)
				.setPositiveButton(R.string.button_ok, new AdCloseClickListener(this))
				.setOnCancelListener(new AdCloseCancelListener(this)).show();
	}
	
	/**
	 * Handles the ad id, starting a purchase unless the product was already purchased.
	 * 
	 * @param receiver The receiver activity.
	 * @param id The ad id.
	 */
	static void handleAdId(AdReceiver receiver, String id) {
		// OTHER marks an id that is present but not recognised, while NONE marks a missing id;
		// neither starts a purchase.
		ProductType product = ProductType.fromSku(id);
		switch (product) {
			case OTHER: {
				Log.w("Trippster AdReceiver", "unexpected id: " + id);
				receiver.finish();
				break;
			}
			case NONE: {
				Log.e("Trippster AdReceiver", "missing id");
				receiver.finish();
				break;
			}
			default: {
				// Check if product has already been purchased.
				TripRepository store = new TripRepository(receiver);
				boolean purchased;
				try {
					// The bundle has no state of its own: it is owned when both its products are.
					purchased = product == ProductType.BUNDLE
							? store.isUnlocked(ProductType.CATALOG) && store.isUnlocked(ProductType.NO_ADS)
							: store.isUnlocked(product);
				}
				catch (Exception ex) {
					// If the purchase state cannot be read, it is treated as not purchased, so the
					// user may be offered the purchase again.
					purchased = false;
				}
				finally {
					// The store is released on every path, including a failed lookup.
					store.release();
				}
				if (!purchased) {
					// The break sits inside the if so that an already purchased product falls
					// through to the "purchase averted" dialog.
					receiver.billingManager.launchPurchase(product, receiver.listener);
					break;
				}
				String title = product.getDisplayName(receiver);
				new AlertDialog.Builder(receiver).setIcon(R.drawable.ic_dialog_market).setTitle(title)
						.setMessage(String.format(receiver.getString(R.string.dialog_purchase_averted), title))
						.setPositiveButton(R.string.button_ok, new AdDismissClickListener(receiver))
						.setOnCancelListener(new AdDismissCancelListener(receiver)).show();
				break;
			}
		}
	}
}
