/*
 * Drives the WebSupport activity from an intent with a url and a title extra. It checks the title,
 * the page the web view loads, how page progress reaches the window's progress bar, and which
 * links stay in the viewer and which go out as intents. It also checks that the ad banner hides
 * once no-ads is stored as purchased. Both tests start from open(), which runs the full activity
 * setup.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebSupportTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Stores NONE for no-ads after each test, so the PURCHASED state that
	 * bannerShowsUntilNoAdsIsUnlocked stores does not carry into another test.
	 */
	@After
	public void lock() {
		ListScreens.storePurchaseState(ProductType.NO_ADS, PurchaseState.NONE);
	}

	private ActivityController<WebSupport> open() {
		Intent intent = new Intent(context, WebSupport.class)
				.putExtra("url", "https://trippster.example/faq.html").putExtra("title", "FAQ");
		return Robolectric.buildActivity(WebSupport.class, intent).setup();
	}

	@Test
	public void helpPageOpensInTheViewerAndMailLinksGoToTheMailApp() {
		WebSupport support = open().get();

		// The title extra is shown after the app name: "FAQ" becomes the app name, a space and
		// "FAQ".
		assertEquals(context.getString(R.string.app_name) + " FAQ", support.getTitle().toString());
		WebView viewer = (WebView) support.findViewById(R.id.web_viewer);
		ShadowWebView web = shadowOf(viewer);
		assertEquals("https://trippster.example/faq.html", web.getLastLoadedUrl());
		web.getWebChromeClient().onProgressChanged(viewer, 50);
		ProgressBar bar = (ProgressBar) support.getWindow().getDecorView().findViewById(
				Resources.getSystem().getIdentifier("progress_horizontal", "id", "android"));
		// Page progress runs from 0 to 100 and the window bar from 0 to 10000, so 50 becomes 50 ×
		// 100 = 5000.
		assertEquals(5000, bar.getProgress());

		// An https link loads in the same viewer and starts no activity.
		web.getWebViewClient().shouldOverrideUrlLoading(viewer, "https://trippster.example/notes.html");
		assertEquals("https://trippster.example/notes.html", web.getLastLoadedUrl());
		assertNull(shadowOf(support).getNextStartedActivity());

		// A mailto link leaves the viewer as an ACTION_VIEW intent that carries the same address.
		web.getWebViewClient().shouldOverrideUrlLoading(viewer, "mailto:support@trippster.example");
		Intent mail = shadowOf(support).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:support@trippster.example", mail.getDataString());
	}

	@Test
	public void bannerShowsUntilNoAdsIsUnlocked() {
		ActivityController<WebSupport> controller = open();
		AdView banner = (AdView) controller.get().findViewById(R.id.adview);
		assertEquals(View.VISIBLE, banner.getVisibility());

		ListScreens.storePurchaseState(ProductType.NO_ADS, PurchaseState.PURCHASED);
		// The same banner view hides after a pause and resume, so the stored purchase state is
		// read again when the activity resumes.
		controller.pause().resume();

		assertEquals(View.GONE, banner.getVisibility());
	}
}
