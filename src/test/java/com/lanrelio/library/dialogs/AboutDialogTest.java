/*
 * Checks that AboutDialog.launch starts the AboutDialog activity, and that the page shown by its
 * web view holds the version, the linked name and a white background. The intent that launch hands
 * to the parent is replayed into a fresh AboutDialog activity, and shownPage reads back whatever
 * the web view was last given to load.
 */
package com.lanrelio.library.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {
	@Test
	public void aboutBoxShowsTheVersionAndTheLinkedName() {
		Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
		AboutDialog.launch(parent, "Lanrelio", "https://lanrelio.example/");
		// Robolectric only records the started intent and does not run it, so the test builds
		// AboutDialog from that intent itself.
		Intent started = shadowOf(parent).getNextStartedActivity();
		assertEquals(AboutDialog.class.getName(), started.getComponent().getClassName());

		AboutDialog about = Robolectric.buildActivity(AboutDialog.class, started).setup().get();
		String page = shownPage((WebView) about.findViewById(ViewIds.webview));
		// The trailing '<' requires the version text to end where a tag begins.
		assertTrue(page, page.contains("Version 1.0<"));
		assertTrue(page, page.contains("<a href='https://lanrelio.example/'>Lanrelio</a><br>All Rights Reserved"));
		assertTrue(page, page.contains(" bgcolor=white"));
	}

	/** The page as a WebView shows it: loadData content is read as a data URL, which ends at a '#'. */
	private static String shownPage(WebView view) {
		ShadowWebView.LoadDataWithBaseURL content = shadowOf(view).getLastLoadDataWithBaseURL();
		// Content given through loadDataWithBaseURL is used as it is. Otherwise the loadData
		// string is parsed as a data URL, and getSchemeSpecificPart returns it with percent
		// escapes decoded.
		return content != null ? content.data
				: Uri.parse("data:text/html," + shadowOf(view).getLastLoadData().data).getSchemeSpecificPart();
	}
}
