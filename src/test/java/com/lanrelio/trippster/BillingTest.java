/*
 * Tests how Main applies an inventory query's result to the stored purchase states and to the ad
 * banner, and how a purchase waits while a query is running. Each test gets a freshly set-up Main.
 * close() resets every purchasable product to NONE, so states stored through the static
 * TripRepository calls do not carry over into the next test.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanrelio.trippster.data.TripRepository;

import billing.IabResult;
import billing.Inventory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	@After
	public void close() {
		for (ProductType product : ProductType.getPurchasableProducts()) {
			TripRepository.setPurchaseState(product, PurchaseState.NONE);
		}
		controller.destroy();
	}

	@Test
	public void restoreKeepsOnlyWhatTheStoreOwnsOrWasComped() {
		TripRepository.setPurchaseState(ProductType.CATALOG, PurchaseState.PURCHASED);
		TripRepository.setPurchaseState(ProductType.NO_ADS, PurchaseState.COMPED);
		// Response code 0 is treated here as a successful query. An empty Inventory owns nothing,
		// so PURCHASED falls back to CANCELED while COMPED is kept.
		new InventoryQueryListener(main).onQueryFinished(new IabResult(0, null), new Inventory());
		assertEquals(PurchaseState.CANCELED, TripRepository.getPurchaseState(ProductType.CATALOG));
		assertEquals(PurchaseState.COMPED, TripRepository.getPurchaseState(ProductType.NO_ADS));

		// The test's own inventory owns the bundle: both products come back, and the ads go.
		main.adLayout.setVisibility(View.VISIBLE);
		new InventoryQueryListener(main).onQueryFinished(new IabResult(0, null), new Inventory() {
			@Override
			public boolean hasPurchase(String sku) {
				return ProductType.BUNDLE.sku.equals(sku);
			}
		});
		// Only the bundle's sku is owned, yet the catalog comes back as PURCHASED.
		assertTrue(TripRepository.isUnlocked(ProductType.CATALOG));
		assertEquals(PurchaseState.PURCHASED, TripRepository.getPurchaseState(ProductType.CATALOG));
		assertEquals(View.GONE, main.adLayout.getVisibility());
	}

	@Test
	public void purchaseWaitsForTheInventoryQueryAndAFailedQueryChangesNothing() {
		// Setting the flag directly makes launchPurchase see a running query and show the waiting
		// dialog.
		main.billingHelper.queryInProgress = true;
		main.launchPurchase(ProductType.CATALOG);
		assertEquals(main.getString(R.string.dialog_billing_querying),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		TripRepository.setPurchaseState(ProductType.CATALOG, PurchaseState.PURCHASED);
		// Code 6 with a null inventory is a failed query. The listener must clear the flag and
		// leave the stored states alone, so the catalog marked PURCHASED above stays unlocked.
		new InventoryQueryListener(main).onQueryFinished(new IabResult(6, "Error refreshing inventory"), null);
		assertFalse(main.billingHelper.queryInProgress);
		// The error string is formatted with "" to get its fixed prefix, because the toast appends
		// the failure text.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.error_billing_query_failed, "")));
		assertTrue(TripRepository.isUnlocked(ProductType.CATALOG));
	}
}
