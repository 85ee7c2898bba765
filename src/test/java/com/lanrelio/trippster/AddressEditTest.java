/*
 * Fills in AddressEdit's fields, saves through its menu and checks what reaches the repository.
 * The cases are a street address with geocoded coordinates, an edit that switches the country to
 * Germany, a coordinates-only entry whose note comes from the geocoder, refusal of taken or blank
 * names, and the Canadian postal input type. Geocoder answers are queued in ShadowSyncGeocoder
 * before a save. start keeps the controller in a field for close to destroy. save and awaitError
 * wait through ListScreens.await until the screen finishes or shows its error.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import address.CountryCodes;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncGeocoder.class)
public class AddressEditTest {
	private TripRepository store;
	private ActivityController<AddressEdit> controller;

	@Before
	public void open() {
		store = new TripRepository(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		if (controller != null) {
			// Destroys the last editor opened through start. It is null when a test opened none.
			controller.destroy();
		}
		ListScreens.closeAll();
		TripRepository.release();
		// answers is static, so any answer left unused would reach the next test.
		ShadowSyncGeocoder.answers.clear();
	}

	/** The book's "new address" saves an entry the list then shows; its context menu edits it, the country adapting the fields. */
	@Test
	public void savesANewAddressAndEditsIt() throws Exception {
		AddressBook book = ListScreens.start(AddressBook.class, null);
		ListScreens.menu(book, R.string.menu_new_address);
		Intent request = ListScreens.next(book);
		AddressEdit edit = start(request);
		type(edit, R.id.edit_name, "Office");
		type(edit, R.id.edit_street, "1 Main St");
		type(edit, R.id.edit_city, "Springfield");
		type(edit, R.id.edit_state, "IL");
		type(edit, R.id.edit_zip, "62701");
		type(edit, R.id.edit_phone, "555-0100");
		type(edit, R.id.edit_notes, "back door");
		// Queued before the save so the lookup finds Springfield at 39.8, -89.65. That is where
		// the stored latitude comes from, since none was typed.
		ShadowSyncGeocoder.answers.add(place(39.8, -89.65, "Springfield"));
		long id = save(edit);
		// Feeds the editor's result back to the book, which then lists the new entry.
		ListScreens.answer(book, request, shadowOf(edit).getResultIntent());
		assertEquals(Arrays.asList("Office"), ListScreens.names(book));
		Place saved = TripRepository.getEntry(id);
		assertEquals("555-0100", saved.phone);
		assertEquals("back door", saved.note);
		// US layout: the street on one line, then "city, state zip".
		assertEquals("1 Main St\nSpringfield, IL 62701", saved.address.toString());
		assertEquals(39.8, saved.address.getLatitude(), 1e-9);

		// The first editor is destroyed before start replaces the controller field, which would
		// otherwise lose track of it.
		controller.destroy();
		ListScreens.contextMenu(ListScreens.row(book, "Office"), R.string.menu_edit);
		edit = start(ListScreens.next(book));
		assertEquals("Springfield", ((EditText) edit.findViewById(R.id.edit_city)).getText().toString());
		type(edit, R.id.edit_city, "Berlin");
		type(edit, R.id.edit_zip, "10117");
		Spinner country = (Spinner) edit.findViewById(R.id.spin_country);
		country.setSelection(CountryCodes.indexOfName("Germany"));
		// Draining the looper lets the country selection take effect. For Germany that hides the
		// state field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, edit.findViewById(R.id.edit_state).getVisibility());
		// Saving the opened entry returns the same id, so the edit updates it and adds no new
		// entry.
		assertEquals(id, save(edit));
		// With Germany, the postal code comes before the city and a country line is added.
		assertEquals("1 Main St\n10117 Berlin\nGermany", TripRepository.getEntry(id).address.toString());
	}

	/** A coordinates entry keeps its position and gets the address found there as its note. */
	@Test
	public void savesACoordinatesEntry() throws Exception {
		// The COORDS type extra makes the coordinates layout visible.
		AddressEdit edit = start(new Intent().putExtra("type", LocationMode.COORDS));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_coords).getVisibility());
		type(edit, R.id.edit_name, "Viewpoint");
		type(edit, R.id.edit_latitude, "50.25");
		type(edit, R.id.edit_longitude, "-1.5");
		ShadowSyncGeocoder.answers.add(place(50.25, -1.5, "Portsmouth"));
		Place saved = TripRepository.getEntry(save(edit));
		// No street address is stored, only the typed position. The geocoded locality, Portsmouth,
		// becomes the note.
		assertFalse(saved.address.hasAddress());
		assertEquals(50.25, saved.address.getLatitude(), 1e-9);
		assertEquals(-1.5, saved.address.getLongitude(), 1e-9);
		assertEquals("Portsmouth", saved.note);
	}

	/** A taken name and an empty name are refused with the app's messages, and nothing is saved. */
	@Test
	public void refusesATakenOrEmptyName() throws Exception {
		// The existing "Home" entry makes the same name a duplicate.
		store.insertEntry(new Place(-1, "Home"));
		AddressEdit edit = start(new Intent());
		type(edit, R.id.edit_name, "Home");
		type(edit, R.id.edit_street, "2 Side St");
		shadowOf(edit).clickMenuItem(R.string.menu_save);
		AlertDialog error = awaitError();
		assertEquals(String.format(edit.getString(R.string.error_duplicate), "Home"), shadowOf(error).getMessage());
		// Dismissed so the next awaitError cannot return this dialog, which would still be the
		// latest showing one.
		error.dismiss();

		type(edit, R.id.edit_name, "");
		type(edit, R.id.edit_street, "");
		shadowOf(edit).clickMenuItem(R.string.menu_save);
		assertEquals(edit.getString(R.string.error_blank_name), shadowOf(awaitError()).getMessage());
		assertFalse(edit.isFinishing());
		// Neither refused save stored anything, so only the pre-inserted Home remains.
		assertEquals(1, TripRepository.getAllEntries().getCount());
	}

	/** Canada's postal codes hold letters, so its postal field takes text in capitals. */
	@Test
	public void postalFieldTakesLettersForCanada() {
		AddressEdit edit = start(new Intent());
		((Spinner) edit.findViewById(R.id.spin_country)).setSelection(CountryCodes.indexOfName("Canada"));
		shadowOf(Looper.getMainLooper()).idle();
		// Canada's postal field takes text in capitals, not the numeric input used elsewhere.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
				((EditText) edit.findViewById(R.id.edit_zip)).getInputType());
	}

	private AddressEdit start(Intent intent) {
		// setup runs the activity through create, start and resume.
		controller = Robolectric.buildActivity(AddressEdit.class, intent).setup();
		return controller.get();
	}

	private static Address place(double latitude, double longitude, String city) {
		Address address = new Address(Locale.US);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setLocality(city);
		return address;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Saves through the menu as the user does and returns the id the screen hands back. */
	private static long save(AddressEdit edit) {
		shadowOf(edit).clickMenuItem(R.string.menu_save);
		ListScreens.await(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The id comes from the result's "_id" extra, or -1 if it is missing.
		return shadowOf(edit).getResultIntent().getLongExtra("_id", -1);
	}

	private static AlertDialog awaitError() {
		ListScreens.await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is an AlertDialog subclass, so it is excluded to wait for the error
			// dialog itself.
			return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
