package com.lanrelio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lanrelio.library.dialogs.LayoutIds;
import com.lanrelio.library.dialogs.ThemeIds;
import com.lanrelio.library.dialogs.ViewIds;
import com.lanrelio.library.views.DrawableIds;
import com.lanrelio.library.views.StyleableIds;
import com.lanrelio.trippster.R;

import app.location.ErrorIds;
import util.ShareResources;

/**
 * The resource ids that the library classes hard-code must come out of res/ at the same values.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

	/**
	 * A mismatch here means a library class would read the wrong resource at run time.
	 */
	@Test
	public void hardCodedIdsResolveToTheirResources() {
		Resources res = RuntimeEnvironment.getApplication().getResources();

		// attr and styleable: TouchListView reads its attributes through these arrays
		assertEquals("attr/grabber", res.getResourceTypeName(StyleableIds.TouchListView[0]) + "/"
				+ res.getResourceEntryName(StyleableIds.TouchListView[0]));
		// Element 1 is compared directly with the generated array, so the pinned array must keep
		// the same attribute order.
		assertEquals(R.styleable.WebViewer[1], StyleableIds.WebViewer[1]);

		// drawable under the dragged row
		assertEquals(R.drawable.drag_background, DrawableIds.drag_background);
		// Besides matching the id, the drawable must actually load.
		assertNotNull(res.getDrawable(DrawableIds.drag_background, null));

		// layout and id of the about box
		View about = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.about_dialog, null);
		// Inflating the layout and finding the WebView checks the layout id and the view id
		// together.
		assertNotNull((WebView) about.findViewById(ViewIds.webview));

		// strings
		assertEquals(res.getString(R.string.error_unavailable_location),
				res.getString(ErrorIds.error_unavailable_location));
		assertEquals(res.getString(R.string.menu_share), res.getString(ShareResources.menu_share));

		// style compared by AboutInfo
		assertEquals("style/DialogTheme.Light", res.getResourceTypeName(ThemeIds.DialogTheme_Light) + "/"
				+ res.getResourceEntryName(ThemeIds.DialogTheme_Light));
	}
}
