package com.lanrelio.trippster;

import static com.lanrelio.trippster.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressDisplayTest {
	private TripRepository store;
	private Place anna;

	@Before
	public void entry() {
		store = new TripRepository(RuntimeEnvironment.getApplication());
		anna = new Place(-1, "Anna");
		anna.setStreet("555-0100");
		anna.setCity("anna@example.com");
		anna.setDistrict("example.com");
		anna.setNote("Back door");
		anna.setAddressStreet("1 Main St");
		anna.setAddressCity("Springfield");
		anna.id = store.insertEntry(anna);
	}

	@After
	public void close() {
		closeAll();
		TripRepository.release();
	}

	private AddressDisplay open() {
		return start(AddressDisplay.class, new Intent(RuntimeEnvironment.getApplication(), AddressDisplay.class).putExtra("_id", anna.id));
	}

	/** J9: the details show name, address and notes; phone, e-mail and website buttons dial, mail and browse. */
	@Test
	public void showsTheEntryAndDialsMailsAndBrowses() {
		AddressDisplay screen = open();
		assertEquals("Anna", text(screen, R.id.text_name));
		assertTrue(text(screen, R.id.text_address).contains("1 Main St"));
		assertEquals("Back door", text(screen, R.id.text_notes));

		screen.findViewById(R.id.button_phone).performClick();
		Intent dial = next(screen);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:555-0100"), dial.getData());
		screen.findViewById(R.id.button_email).performClick();
		Intent mail = next(screen);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("anna@example.com", mail.getData().getSchemeSpecificPart());
		screen.findViewById(R.id.button_website).performClick();
		assertEquals(Uri.parse("http://example.com"), next(screen).getData());
	}

	/** J13 and J12: the details menu shares the entry, adds it to a trip and deletes it. */
	@Test
	public void menuSharesAddsToATripAndDeletes() {
		long trip = store.addTrip("Rome");
		AddressDisplay screen = open();
		menu(screen, R.string.menu_share);
		Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(TripRepository.getEntry(anna.id).describe(), share.getStringExtra(Intent.EXTRA_TEXT));

		menu(screen, R.string.menu_add_to_trip);
		pick("Rome");
		assertEquals("Anna added to Rome", ShadowToast.getTextOfLatestToast());
		assertEquals("Anna", TripRepository.getStopNames(trip));

		menu(screen, R.string.menu_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertEquals(0, TripRepository.getAllEntries().getCount());
	}
}
