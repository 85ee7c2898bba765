/*
 * Handles the end of a purchase started from AdReceiver. A failed result or a payload that fails
 * verifyPurchase shows an error. A verified purchase is mapped to a ProductType by its SKU: the
 * test SKU only shows an info dialog, and other products are stored as PURCHASED in TripRepository
 * and announced in a dialog.
 */
package com.lanrelio.trippster;

import android.app.AlertDialog;
import android.util.Log;

import billing.IabResult;
import billing.OnPurchaseFinishedListener;
import billing.Purchase;

import com.lanrelio.trippster.data.TripRepository;

final class PurchaseFinishedListener implements OnPurchaseFinishedListener {
	final AdReceiver owner;

	PurchaseFinishedListener(AdReceiver owner) {
		this.owner = owner;
	}

	@Override
	public final void onPurchaseFinished(IabResult result, Purchase purchase) {
		Log.d("Trippster Billing", "Purchase finished: " + result + ", purchase: " + purchase);
		if (result.isFailure()) {
			// Handle error
			owner.showError(owner.getString(R.string.error_billing_purchase_failed, result));
		} else if (!owner.billingManager.verifyPurchase(purchase)) {
			owner.showError(owner.getString(R.string.error_billing_auth_failed));
		} else {
			Log.d("Trippster Billing", "Purchase successful.");
			ProductType product = ProductType.fromSku(purchase.sku);
	
			switch (product) {
				// fromSku gives NONE only for a null SKU, because any unknown non-null SKU becomes
				// OTHER and falls to the default branch.
				case NONE :
					owner.showError(owner.getString(R.string.error_billing_no_value));
					break;
				case TEST :
					owner.showInfo(owner.getString(R.string.dialog_billing_test_success));
					break;
				default :
					TripRepository store = new TripRepository(owner);
					try {
						store.setPurchaseState(product, PurchaseState.PURCHASED);
					} catch (Exception e) {
						
					} finally {
						// The repository is released in finally, even when storing the state
						// fails.
						store.release();
					}
					// Notify the user
					new AlertDialog.Builder(owner)
					.setIcon(R.drawable.ic_dialog_market)
					.setTitle(R.string.app_name)
					.setMessage(String.format(owner.getString(R.string.dialog_purchase_success), product.getDisplayName(owner)))
					.setPositiveButton(R.string.button_ok, new FinishOnClickListener(this))
					.setOnCancelListener(new DialogHostCancelListener(this))
					.show();
					break;
			}
		}
	}
}
