package com.lanrelio.trippster;

import android.app.AlertDialog;
import android.util.Log;

import billing.IabResult;
import billing.OnPurchaseFinishedListener;
import billing.Purchase;

/**
 * Applies the result of a purchase flow.
 */
final class PurchaseResultListener implements OnPurchaseFinishedListener {

	PurchaseResultListener(Main main) { this.main = main; }
	final Main main;

	// Callback for when a purchase is finished.
	@Override
	public final void onPurchaseFinished(IabResult result, Purchase purchase) {
		Log.d("Trippster Billing", "Purchase finished: " + result);

		// If it was cancelled, be quiet
		if (result.isFailure()) {
			switch (result.response) {
			case 1:
				// The user cancelled the request - suppress the error message
				return;
			// Falls through to verification, so an already owned item is stored like a new
			// purchase.
			case 7:
				// The user already owns the item. Continue so we can set the state
				break;
			default:
				main.showError(main.getString(R.string.error_billing_purchase_failed, result.message));
				return;
			}
		}

		// Make sure the purchase is valid. If it is not, let the user know
		// and do not store it
		if (!main.billingHelper.verifyPurchase(purchase) ) {
			// An unverified purchase is never stored.
			main.showError(main.getString(R.string.error_billing_auth_failed));
		} else {
			Log.d("Trippster Billing", "Purchase successful.");

			final ProductType product = ProductType.fromSku(purchase.sku);
			String display = product.getDisplayName(main);
			// Products without a case here, such as the catalog, are stored without extra steps.
			switch (product) {
			case BUNDLE:
			case NO_ADS:
				main.disableAds.run();
				break;
			// NONE and TEST return before the store, so they are never persisted.
			case NONE:
				main.showError(main.getString(R.string.error_billing_no_value));
				return;
			case TEST:
				// Display a success message, but do not persist this to the local data store
				main.showMessage(main.getString(R.string.dialog_billing_test_success));
				return;
			}

			Log.d("Trippster Billing", "Adding inventory item: " + display);
			main.dataStore.setPurchaseState(product, PurchaseState.PURCHASED);

			new AlertDialog.Builder(main).setIcon(R.drawable.ic_dialog_market).setTitle(R.string.app_name)
				.setMessage(String.format(main.getString(R.string.dialog_purchase_success), display))
				.setPositiveButton(R.string.button_ok, null).show();
		}
	}
}
