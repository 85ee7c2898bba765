package com.lanrelio.trippster;

import static com.lanrelio.trippster.ListScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lanrelio.trippster.data.TripRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
	private TripRepository store;
	private long bob;

	@Before
	public void book() {
		store = new TripRepository(RuntimeEnvironment.getApplication());
		entry(store, "Anna", "1 Main St", 39.78, -89.65);
		entry(store, "Andy", "2 Oak Ave", 39.79, -89.64);
		bob = entry(store, "Bob", "3 Elm St", 39.80, -89.63);
	}

	@After
	public void close() {
		closeAll();
		TripRepository.release();
	}

	/** J9: the book lists the entries under letter sections with a count; a row opens its details. */
	@Test
	public void listsEntriesInSectionsAndOpensOne() {
		AddressBook screen = start(AddressBook.class, null);
		assertEquals("3 addresses", text(screen, R.id.text_header));
		assertEquals(asList("Andy", "Anna", "Bob"), names(screen));
		assertEquals(asList("A", "", "B"), asList(section(screen, "Andy"), section(screen, "Anna"), section(screen, "Bob")));

		row(screen, "Bob").performClick();
		Intent details = next(screen);
		assertEquals(AddressDisplay.class.getName(), details.getComponent().getClassName());
		assertEquals(bob, details.getLongExtra("_id", -1));
	}

	/** The letter over the row, or "" when the row has none. */
	private static String section(AddressBook screen, String name) {
		View item = (View) row(screen, name).getParent();
		return item.findViewById(R.id.layout_header).getVisibility() == View.VISIBLE ? text(item, R.id.text_header) : "";
	}

	/** J13 and J12: an entry is added to a trip and then deleted from its context menu. */
	@Test
	public void addsAnEntryToATripAndDeletesIt() {
		long trip = store.addTrip("Rome");
		AddressBook screen = start(AddressBook.class, null);
		contextMenu(row(screen, "Bob"), R.string.menu_add_to_trip);
		pick("Rome");
		assertEquals("Bob added to Rome", ShadowToast.getTextOfLatestToast());
		assertEquals("Bob", TripRepository.getStopNames(trip));

		contextMenu(row(screen, "Bob"), R.string.menu_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(asList("Andy", "Anna"), names(screen));
		assertEquals("2 addresses", text(screen, R.id.text_header));
	}
}
