/*
 * Drives AdReceiver with VIEW links to the adverts host, where the id query parameter names the
 * product. Billing setup then fails, or the purchase is skipped for an owned product, or a
 * cancelled result is shown as a failure. open builds the activity from a link and lets the main
 * looper run for 250 ms, so work posted during setup runs before the asserts. Purchase states are
 * written through ListScreens.storePurchaseState and reset after each test.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.lanrelio.trippster.data.TripRepository;

import billing.IabResult;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void lock() {
		// Runs after each test and stores the bundle as NONE through the same helper that
		// ownedProductIsNotBoughtAgain uses, so stored states do not reach the next test.
		ListScreens.storePurchaseState(ProductType.BUNDLE, PurchaseState.NONE);
	}

	private AdReceiver open(String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		AdReceiver receiver = Robolectric.buildActivity(AdReceiver.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		return receiver;
	}

	@Test
	public void adLinkStartsThePurchaseAndTheStoreAnswersNotPurchased() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://adverts.trippster/?id=no_ads"));
		// Confirms that the manifest's filter sends this exact link to AdReceiver, so the rest of
		// the test follows the path a tapped ad takes.
		assertEquals(AdReceiver.class.getName(),
				context.getPackageManager().resolveActivity(link, 0).activityInfo.name);

		open("http://adverts.trippster/?id=no_ads");

		assertTrue(ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().contains("not set up"));
		// The expected toast is the setup-failed string formatted with an IabResult of response 3
		// and the unavailable-service text, the answer the test expects from billing here.
		assertTrue(ShadowToast.showedToast(context.getString(R.string.error_billing_setup_failed,
				new IabResult(3, "Billing service unavailable on device."))));
		assertFalse(TripRepository.isUnlocked(ProductType.NO_ADS));
	}

	@Test
	public void ownedProductIsNotBoughtAgain() {
		// The bundle is owned once both its products are.
		ListScreens.storePurchaseState(ProductType.CATALOG, PurchaseState.PURCHASED);
		ListScreens.storePurchaseState(ProductType.NO_ADS, PurchaseState.COMPED);

		AdReceiver receiver = open("http://adverts.trippster/?id=bundle");

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String name = ProductType.BUNDLE.getDisplayName(context);
		assertEquals(String.format(context.getString(R.string.dialog_purchase_averted), name),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Pressing OK on the averted-purchase dialog should finish the receiver. The looper is
		// drained first so the click's posted work runs before isFinishing is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(receiver.isFinishing());
	}

	@Test
	public void linksWithoutAKnownProductJustClose() {
		// Covers four links: an empty id, a wrong parameter name, a foreign host and an unknown
		// product name. Each must simply finish the activity.
		assertTrue(open("http://adverts.trippster/?id=").isFinishing());
		assertTrue(open("http://adverts.trippster/?sku=no_ads").isFinishing());
		assertTrue(open("http://elsewhere.example/?id=no_ads").isFinishing());
		assertTrue(open("http://adverts.trippster/?id=gold").isFinishing());
	}

	@Test
	public void purchaseResultReachesTheReceiverWhichShowsTheFailure() {
		AdReceiver receiver = open("http://adverts.trippster/?id=no_ads");
		// Makes the helper look as if setup had finished and a purchase were pending under request
		// code 98115, with the receiver's own listener. A result for that code is then handled as
		// the purchase's answer.
		receiver.billingManager.helper.setupDone = true;
		receiver.billingManager.helper.requestCode = 98115;
		receiver.billingManager.helper.purchaseListener = receiver.listener;

		receiver.onActivityResult(98115, Activity.RESULT_CANCELED, new Intent());

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
				.startsWith(context.getString(R.string.error_billing_purchase_failed, "")));
		assertFalse(TripRepository.isUnlocked(ProductType.NO_ADS));
	}
}
