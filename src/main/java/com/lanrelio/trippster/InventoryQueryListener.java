package com.lanrelio.trippster;

import android.util.Log;
import android.widget.Toast;

import billing.IabResult;
import billing.Inventory;
import billing.InventoryListener;

/**
 * Syncs the locally stored purchase states with the billing inventory.
 */
final class InventoryQueryListener implements InventoryListener {
	
	InventoryQueryListener(Main main) { this.main = main; }
	final Main main;

	// Listener that's called when we finish querying the items and subscriptions we own
	@Override
	public void onQueryFinished(IabResult result, Inventory inventory) {
		// The flag below is cleared before the failure check, so a failed query also ends the
		// in-progress state.
		Log.d("Trippster Billing", "Query inventory finished.");
		
		// The query is no longer in progress
		main.billingHelper.queryInProgress = false;

		// Is it a failure?
		if (result.isFailure()) {
			String error = main.getString(R.string.error_billing_query_failed, result.message);
			Log.d("Trippster Billing", error);
			Toast.makeText(main, error, Toast.LENGTH_LONG).show();
			// On failure the stored states are left as they are.
			return;
		}

		Log.d("Trippster Billing", "Query inventory was successful.");

		// Check for items we own
		for (ProductType product : ProductType.getPurchasableProducts()) {
			String display = product.getDisplayName(main);
			if (inventory.hasPurchase(product.sku)) {
				Log.d("Trippster Billing", "User owns inventory item: " + display);

				// Check if we bought the bundle as well, and just add the other products
				if (product == ProductType.BUNDLE) {
					// The bundle also removes the ads
					main.disableAds.run();
					
					// Store the bundled products as purchased
					for (ProductType p_i : ProductType.getCatalogAndNoAdsProducts()) {
						// Owning the bundle marks every catalog and no-ads product as purchased,
						// unless it is already unlocked.
						final ProductType p_ii = p_i;
						if (!main.dataStore.isUnlocked(p_ii)) {
							Log.d("Trippster Billing", "Adding inventory item: " + p_ii.getDisplayName(main));
							main.dataStore.setPurchaseState(p_ii, PurchaseState.PURCHASED);
						}
					}
					// Skips the per-product handling below, since the bundle's contents were
					// stored above.
					continue;
				}
				
				// If the product is already stored as unlocked, don't do anything
				if (main.dataStore.isUnlocked(product)) continue;

				// Only NO_ADS needs extra work; every product still falls through to being stored.
				switch (product) {
				case NO_ADS:
					// The product removes the ads
					main.disableAds.run();
					break;
				}
				
				// Add the item
				Log.d("Trippster Billing", "Adding inventory item: " + display);
				main.dataStore.setPurchaseState(product, PurchaseState.PURCHASED);
			} else {
				// Otherwise, only products stored as unlocked need checking
				if (!main.dataStore.isUnlocked(product)) continue;
				
				// Check if the user owns the bundle. If they do, don't remove it
				if (inventory.hasPurchase(ProductType.BUNDLE.sku)) continue;
				
				// Comped products stay unlocked
				if (main.dataStore.getPurchaseState(product) == PurchaseState.COMPED) continue;
				
				// A purchased item that is no longer owned gets canceled
				Log.d("Trippster Billing", "User canceled inventory item: " + display);
				// Only unlocked, non-comped products are canceled, and never while the bundle is
				// owned.
				main.dataStore.setPurchaseState(product, PurchaseState.CANCELED);
			}
		}
		
	}
}
