/*
 * Tests of the multi-select address list. The first test opens the list from the address book's
 * delete menu, checks two of three rows, confirms, and waits for the screen to finish before it
 * checks which entries remain. The second test leaves the list, adds an entry and comes back,
 * requerying the managed cursors itself.
 */
package com.lanrelio.trippster;

import static com.lanrelio.trippster.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddressSelectTest {

	@After
	public void close() {
		closeAll();
		TripRepository.release();
	}

	/** The book's "delete" opens the list of all entries; the checked ones are deleted once confirmed. */
	@Test
	public void deleteModeDeletesTheCheckedEntries() throws Exception {
		TripRepository store = new TripRepository(RuntimeEnvironment.getApplication());
		long alpha = store.insertEntry(new Place(-1, "Alpha"));
		long bravo = store.insertEntry(new Place(-1, "Bravo"));
		long charlie = store.insertEntry(new Place(-1, "Charlie"));
		AddressBook book = start(AddressBook.class, null);
		menu(book, R.string.menu_delete);
		// next(book) is the intent the book tried to start. start() launches it for real.
		AddressSelect select = start(AddressSelect.class, next(book));
		ListView list = select.getListView();
		// Populating the rows makes getChildAt return views. Without it the list has no children.
		shadowOf(list).populateItems();
		// Rows are in name order, so positions 0 and 2 are the first and third entries inserted,
		// and the middle one stays unchecked.
		list.getChildAt(0).findViewById(R.id.layout_row).performClick();
		list.getChildAt(2).findViewById(R.id.layout_row).performClick();

		select.findViewById(R.id.button_save).performClick();
		// The message is the delete string filled with the count and the plural label, here "2 "
		// followed by that label.
		assertEquals(String.format(select.getString(R.string.dialog_delete), "2 " + select.getString(R.string.label_addresses)),
				shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// The delete does not happen inside the click. await keeps running the looper until the
		// screen finishes.
		await(select::isFinishing);
		// A deleted entry's name reads back as "".
		assertEquals("", TripRepository.getEntryName(alpha));
		assertEquals("Bravo", TripRepository.getEntryName(bravo));
		assertEquals("", TripRepository.getEntryName(charlie));
	}

	/** An entry added while the list was left shows under its own letter when the user comes back. */
	@Test
	public void showsAnEntryAddedMeanwhile() throws Exception {
		TripRepository store = new TripRepository(RuntimeEnvironment.getApplication());
		store.insertEntry(new Place(-1, "Alpha"));
		// The "delete" extra opens the list in the same mode the book uses. The controller is kept
		// so the test can pause, stop and restart it.
		ActivityController<AddressSelect> controller =
				Robolectric.buildActivity(AddressSelect.class, new Intent().putExtra("delete", true)).setup();
		settle();
		controller.pause().stop();
		store.insertEntry(new Place(-1, "Bravo"));
		controller.restart();
		// The platform requeries a screen's managed cursors when it restarts; this host leaves that
		// to the test.
		for (Cursor cursor : shadowOf(controller.get()).getManagedCursors()) {
			cursor.requery();
		}
		controller.resume();
		ListView list = controller.get().getListView();
		shadowOf(list).populateItems();
		assertEquals(Arrays.asList("Alpha", "Bravo"), names(controller.get()));
		// The second row starts a new first letter, so it shows its own header.
		assertEquals("B", text(list.getChildAt(1), R.id.text_header));
		// Built without start(), so closeAll() does not destroy this controller.
		controller.pause().stop().destroy();
	}
}
