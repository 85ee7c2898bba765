/*
 * Opens AddressDisplay on one entry, passing its id in the "_id" extra. The entry is Anna at 1
 * Main St, Springfield, inserted before each test. The tests cover the options menu (share, add to
 * trip, delete), the website button's scheme prefix, and recreating the activity. Screens are
 * closed and the repository released after each test.
 */
package com.lanrelio.trippster;

import static com.lanrelio.trippster.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressDisplayTest {
	private TripRepository store;
	private Place anna;

	@Before
	public void entry() {
		store = new TripRepository(RuntimeEnvironment.getApplication());
		anna = new Place(-1, "Anna");
		anna.setAddressStreet("1 Main St");
		anna.setAddressCity("Springfield");
		// insertEntry returns the new row's id. It is kept in the Place so each intent can name
		// the entry.
		anna.id = store.insertEntry(anna);
	}

	@After
	public void close() {
		closeAll();
		TripRepository.release();
	}

	/** The details menu shares the entry, adds it to a trip and deletes it. */
	@Test
	public void menuSharesAddsToATripAndDeletes() {
		long trip = store.addTrip("Rome");
		AddressDisplay screen = start(AddressDisplay.class,
				new Intent(RuntimeEnvironment.getApplication(), AddressDisplay.class).putExtra("_id", anna.id));
		menu(screen, R.string.menu_share);
		// The started intent is a chooser, and the share intent itself sits in its EXTRA_INTENT.
		Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the stored entry's describe() output.
		assertEquals(TripRepository.getEntry(anna.id).describe(), share.getStringExtra(Intent.EXTRA_TEXT));

		menu(screen, R.string.menu_add_to_trip);
		pick("Rome");
		assertEquals("Anna added to Rome", ShadowToast.getTextOfLatestToast());
		assertEquals("Anna", TripRepository.getStopNames(trip));

		menu(screen, R.string.menu_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		// Deleting from the details screen finishes it and leaves the repository with no entries.
		assertTrue(screen.isFinishing());
		assertEquals(0, TripRepository.getAllEntries().getCount());
	}

	/** The website button opens a short website, prefixed with its scheme. */
	@Test
	public void websiteButtonOpensAShortWebsite() {
		Place entry = TripRepository.getEntry(anna.id);
		entry.setWebsite("hr");
		// A two-letter site with no scheme, stored before the screen opens.
		store.updateEntry(entry);
		AddressDisplay screen = start(AddressDisplay.class,
				new Intent(RuntimeEnvironment.getApplication(), AddressDisplay.class).putExtra("_id", anna.id));
		screen.findViewById(R.id.button_website).performClick();
		assertEquals("http://hr", next(screen).getDataString());
	}

	/** Recreated, as after a language change, the screen shows the entry once, with its menu. */
	@Test
	public void showsTheEntryOnceWhenRecreated() {
		ActivityController<AddressDisplay> controller = Robolectric.buildActivity(AddressDisplay.class,
				new Intent(RuntimeEnvironment.getApplication(), AddressDisplay.class).putExtra("_id", anna.id)).setup();
		// recreate rebuilds the activity as after a configuration change. settle then runs any
		// work posted during it.
		AddressDisplay screen = controller.recreate().get();
		settle();
		// Exactly one child under the content view means the layout was set once, not stacked by
		// the rebuild.
		assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
		menu(screen, R.string.menu_share);
		assertNotNull(next(screen));
		// This controller was built directly, so it is taken through pause, stop and destroy here.
		controller.pause().stop().destroy();
	}
}
