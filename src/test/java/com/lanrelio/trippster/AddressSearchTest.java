/*
 * Robolectric tests of the address search screen. Each test starts from a fresh repository holding
 * three entries, two of which have "Main" in their street. The tests drive the screen with a
 * search intent and check the listed rows, the header count, the saved search suggestion and the
 * add-to-trip menu. Teardown destroys the screens that start() opened before it releases the
 * repository, so the screens let go of the database first.
 */
package com.lanrelio.trippster;

import static com.lanrelio.trippster.ListScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Window;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {
	private TripRepository store;

	@Before
	public void book() {
		store = new TripRepository(RuntimeEnvironment.getApplication());
		// The two entries from annaAndAndy are on "1 Main St" and "2 Oak Ave", so a search for
		// "Main" matches only the first of them and the entry added next.
		annaAndAndy(store);
		entry(store, "Bob", "3 Main St", 39.80, -89.63);
	}

	@After
	public void close() {
		// Screens close before release(), because their fragments still hold the database until
		// they are destroyed.
		closeAll();
		TripRepository.release();
	}

	/** A search lists the matching entries, keeps the query as a suggestion and adds a result to a trip. */
	@Test
	public void listsMatchesAndSavesTheQuery() {
		long trip = store.addTrip("Rome");
		Intent search = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), AddressSearch.class)
				.putExtra(SearchManager.QUERY, "Main");
		AddressSearch screen = start(AddressSearch.class, search);
		// The entry on Oak Ave is left out, so the header counts 2.
		assertEquals(asList("Anna", "Bob"), names(screen));
		assertEquals("2 results", text(screen, R.id.text_header));
		// Reading the query back from the search history provider shows that the screen stored it.
		assertTrue(suggestions().contains("Main"));

		// contextMenu matches on item id. This passes the trip's position in getTripNames(), so
		// the test relies on each trip item carrying that position as its id.
		contextMenu(row(screen, "Bob"), asList(store.getTripNames()).indexOf("Rome"));
		assertEquals("Bob added to Rome", ShadowToast.getTextOfLatestToast());
		assertEquals("Bob", TripRepository.getStopNames(trip));
	}

	/** Add-to-trip stays off until the search's results are in; a match with no name is listed too. */
	@Test
	public void addToTripWaitsForTheResultsAndANamelessMatchIsListed() {
		Place zipOnly = new Place(-1, "");
		zipOnly.setAddressZipcode("62701");
		store.insertEntry(zipOnly);
		// Only create() runs here, so the menu can be built before start and resume launch the
		// search.
		ActivityController<AddressSearch> search = Robolectric.buildActivity(AddressSearch.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "62701")).create();
		// The menu as the first frame builds it, before the search thread starts.
		RoboMenu early = new RoboMenu(search.get());
		search.get().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, early);
		assertFalse(early.findItem(R.string.menu_add_to_trip).isEnabled());
		search.start().postCreate(null).resume().visible();
		settle();
		// The zip-only place matches "62701" and is listed with an empty name.
		assertEquals(asList(""), names(search.get()));
		assertTrue(shadowOf(search.get()).getOptionsMenu().findItem(R.string.menu_add_to_trip).isEnabled());
		// This controller was not built by start(), so closeAll() does not see it and it has to be
		// torn down here.
		search.pause().stop().destroy();
	}

	/**
	 * Collects the "query" column of every row in the provider's suggestions.
	 * getColumnIndexOrThrow fails the test if that column is missing.
	 */
	private static List<String> suggestions() {
		List<String> queries = new ArrayList<String>();
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://com.lanrelio.trippster.SearchHistoryProvider/suggestions"), null, null, null, null);
		while (cursor.moveToNext()) {
			queries.add(cursor.getString(cursor.getColumnIndexOrThrow("query")));
		}
		cursor.close();
		return queries;
	}
}
