/*
 * Checks the search history provider end to end: queries are saved through the platform's
 * SearchRecentSuggestions under the provider's authority, then read back through the content
 * resolver the same way the search box asks for suggestions. The test waits for the save to show
 * up before it asserts, and suggested joins the returned suggestion texts with "|".
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryProviderTest {
	private static final String AUTHORITY = "com.lanrelio.trippster.SearchHistoryProvider";

	@Test
	public void servesTheSavedQueriesThatMatchWhatIsTyped() throws Exception {
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), AUTHORITY, SearchHistoryProvider.DATABASE_MODE_QUERIES);
		suggestions.saveRecentQuery("harbour street", null);
		suggestions.saveRecentQuery("castle", null);
		// Saving runs off the calling thread, so this polls up to 100 times, 20 ms apart (about
		// two seconds at most), until "har" finds something.
		for (int i = 0; i < 100 && suggested("har").length() == 0; i++) {
			Thread.sleep(20);
		}
		// "har" matches "harbour street" but not "castle", so exactly one text comes back, with no
		// "|" separator.
		assertEquals("harbour street", suggested("har"));
		// No saved query matches "museum": the cursor has no rows and the result is the empty
		// string.
		assertEquals("", suggested("museum"));
	}

	/** The suggestion texts the search box gets for what the user has typed, as the searchable config asks. */
	private static String suggested(String typed) {
		Uri uri = Uri.parse("content://" + AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
		StringBuilder texts = new StringBuilder();
		// The typed text goes in as the first selection argument; the cursor must not be null, and
		// try-with-resources closes it.
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[] {typed}, null)) {
			assertTrue(cursor != null);
			while (cursor.moveToNext()) {
				texts.append(texts.length() > 0 ? "|" : "").append(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
			}
		}
		return texts.toString();
	}
}
