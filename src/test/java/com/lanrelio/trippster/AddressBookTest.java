/*
 * Exercises the address book list and the screens it opens: details, import of one or all
 * contacts, CSV import and export, and adding to a trip. Before each test the repository holds
 * Andy, Anna and Bob, and Bob carries every field. Screens are started, their outgoing intents
 * read and their results fed back through the statically imported ListScreens helpers. Contact
 * imports read from FakeContacts, registered under the contacts authority. Each test closes its
 * screens and releases the repository afterwards.
 */
package com.lanrelio.trippster;

import static com.lanrelio.trippster.ListScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.view.View;
import android.widget.Spinner;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.StorageUtils;
import com.lanrelio.trippster.data.TripRepository;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
	/** A contacts provider holding one contact, Ann Lee (id 7), with two phones. */
	public static class FakeContacts extends ContentProvider {
		/**
		 * Columns in the order of each ROWS entry, so a row's nth value lands under the nth name.
		 * For the postal row that is type, street, PO box, city, region, postcode, country, then
		 * label.
		 */
		static final String[] DATA = { "mimetype", "data1", "data2", "data4", "data5", "data7", "data8", "data9", "data10", "data3" };
		static final Object[][] ROWS = {
			{ Phone.CONTENT_ITEM_TYPE, "555-0100", Phone.TYPE_HOME },
			{ Phone.CONTENT_ITEM_TYPE, "555-0199", Phone.TYPE_MOBILE },
			{ Email.CONTENT_ITEM_TYPE, "ann@example.com", Email.TYPE_HOME },
			{ Website.CONTENT_ITEM_TYPE, "ann.example.com", Website.TYPE_HOME },
			{ Note.CONTENT_ITEM_TYPE, "met in Rome" },
			{ StructuredPostal.CONTENT_ITEM_TYPE, null, StructuredPostal.TYPE_HOME, "12 Oak St", null, "Springfield", "IL", "62701", "United States" },
		};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().startsWith("/contacts")) {
				// Any /contacts path answers with the single contact, id 7, flagged as having a
				// phone number.
				MatrixCursor contacts = new MatrixCursor(new String[] { "_id", "has_phone_number", "display_name" });
				contacts.addRow(new Object[] { "7", "1", "Ann Lee" });
				return contacts;
			}
			// The phones and emails URIs imply their MIME type. Other data queries take it from
			// the second selection argument, so the selection is expected to pass the MIME type
			// there.
			String type = uri.getPath().endsWith("/phones") ? Phone.CONTENT_ITEM_TYPE
					: uri.getPath().endsWith("/emails") ? Email.CONTENT_ITEM_TYPE : args[1];
			MatrixCursor data = new MatrixCursor(DATA);
			for (Object[] row : ROWS) {
				if (row[0].equals(type)) {
					// copyOf pads short rows with nulls. The two-value Note row, for example,
					// becomes ten columns with eight nulls.
					data.addRow(Arrays.copyOf(row, DATA.length));
				}
			}
			return data;
		}

		/**
		 * Only query matters to the tests. The remaining operations succeed without storing
		 * anything.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TripRepository store;

	@Before
	public void book() {
		store = new TripRepository(RuntimeEnvironment.getApplication());
		// annaAndAndy comes from ListScreens and, going by the names asserted below, stores Anna
		// and Andy.
		annaAndAndy(store);
		Place bob = new Place(-1, "Bob");
		bob.setPhone("555-0100");
		bob.setEmail("bob@example.com");
		bob.setWebsite("example.com");
		bob.setNote("Back door");
		bob.setAddressStreet("3 Elm St");
		store.insertEntry(bob);
	}

	@After
	public void close() {
		closeAll();
		// Screens are closed before the repository is released, so no open screen is left holding
		// it.
		TripRepository.release();
	}

	/** The book lists the entries under letter sections with a count; a row opens its details, whose buttons dial, mail and browse. */
	@Test
	public void listsEntriesInSectionsAndOpensOne() {
		AddressBook screen = start(AddressBook.class, null);
		assertEquals("3 addresses", text(screen, R.id.text_header));
		assertEquals(asList("Andy", "Anna", "Bob"), names(screen));
		// Only the first row of each letter shows a header, so Anna under Andy's "A" reports "".
		assertEquals(asList("A", "", "B"), asList(section(screen, "Andy"), section(screen, "Anna"), section(screen, "Bob")));

		row(screen, "Bob").performClick();
		AddressDisplay details = start(AddressDisplay.class, next(screen));
		assertEquals("Bob", text(details, R.id.text_name));
		assertTrue(text(details, R.id.text_address).contains("3 Elm St"));
		assertEquals("Back door", text(details, R.id.text_notes));
		details.findViewById(R.id.button_phone).performClick();
		Intent dial = next(details);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:555-0100"), dial.getData());
		details.findViewById(R.id.button_email).performClick();
		Intent mail = next(details);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("bob@example.com", mail.getData().getSchemeSpecificPart());
		details.findViewById(R.id.button_website).performClick();
		assertEquals(Uri.parse("http://example.com"), next(details).getData());
	}

	/** The letter over the row, or "" when the row has none. */
	private static String section(AddressBook screen, String name) {
		// The header lives in the row's parent item, so it is looked up there and not in the row
		// itself.
		View item = (View) row(screen, name).getParent();
		return item.findViewById(R.id.layout_header).getVisibility() == View.VISIBLE ? text(item, R.id.text_header) : "";
	}

	/** An entry is added to a trip and then deleted from its context menu. */
	@Test
	public void addsAnEntryToATripAndDeletesIt() {
		long trip = store.addTrip("Rome");
		AddressBook screen = start(AddressBook.class, null);
		contextMenu(row(screen, "Bob"), R.string.menu_add_to_trip);
		pick("Rome");
		// After Rome is picked from the dialog, the toast names the entry and the trip, and the
		// trip's stop names hold only Bob.
		assertEquals("Bob added to Rome", ShadowToast.getTextOfLatestToast());
		assertEquals("Bob", TripRepository.getStopNames(trip));

		contextMenu(row(screen, "Bob"), R.string.menu_delete);
		// Delete asks for confirmation first. The list and its count update only after the
		// positive button is pressed.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(asList("Andy", "Anna"), names(screen));
		assertEquals("2 addresses", text(screen, R.id.text_header));
	}

	/** From the menu, one contact (with its second phone), then all contacts (updated by name) and a CSV file come in; the book goes out to a file. */
	@Test
	public void importsContactsAndAFileAndExports() throws Exception {
		// Storage is marked mounted, which the CSV import and the export to a file in this test
		// rely on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
		AddressBook screen = start(AddressBook.class, null);
		menu(screen, R.string.menu_import_contacts);
		pick("One contact");
		Intent request = next(screen);
		ImportContact contact = start(ImportContact.class, request);
		// ImportContact asks for a contact with ACTION_PICK. The test answers with the URI of
		// contact 7, which FakeContacts serves.
		ShadowActivity.IntentForResult pick = shadowOf(contact).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(contact).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		((Spinner) contact.findViewById(R.id.spinner_phone)).setSelection(1);
		contact.findViewById(R.id.button_save).performClick();
		// Hands ImportContact's result intent to the book as the answer to its request, so the
		// book adds the entry and the header count rises to 4.
		answer(screen, request, shadowOf(contact).getResultIntent());
		assertEquals("4 addresses", text(screen, R.id.text_header));
		Place ann = TripRepository.getEntry(shadowOf(contact).getResultIntent().getLongExtra("_id", -1));
		assertEquals(asList("555-0199", "ann@example.com", "ann.example.com", "met in Rome", "12 Oak St"),
				asList(ann.phone, ann.email, ann.website, ann.note, ann.address.getStreet()));

		menu(screen, R.string.menu_import_contacts);
		pick("All contacts");
		assertEquals("Import 1 contact?", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1 address imported", ShadowToast.getTextOfLatestToast());
		// The all-contacts import matches Ann by name and updates her existing entry. Her phone
		// becomes the first one, 555-0100, so the count stays at 4.
		assertEquals("555-0100", TripRepository.getEntry(ann.id).phone);

		File csv = folder.newFile("people.csv");
		try (FileWriter out = new FileWriter(csv)) {
			// The header row names the columns. The one data row, Carl in Paris, makes the fifth
			// entry.
			out.write("Name,Home City\nCarl,Paris\n");
		}
		menu(screen, R.string.menu_import_contacts);
		pick(getString(R.string.menu_import_csv));
		request = next(screen);
		assertEquals(ImportFile.class.getName(), request.getComponent().getClassName());
		assertEquals(asList(".csv"), asList(request.getStringArrayExtra("filetypes")));
		answer(screen, request, new Intent().putExtra("filename", csv.getAbsolutePath()));
		assertEquals("5 addresses", text(screen, R.id.text_header));

		// The request that started ImportFile is kept so the picker can be reopened after the
		// export.
		Intent importRequest = request;

		menu(screen, R.string.menu_export_contacts);
		request = next(screen);
		ExportFile export = start(ExportFile.class, request);
		export.inputField.setText("book");
		export.findViewById(R.id.button_ok).performClick();
		answer(screen, request, shadowOf(export).getResultIntent());
		// Only "book" is typed, and the toast reports book.csv, so the export appends the
		// extension. All five entries are written.
		assertEquals("5 entries exported to book.csv", ShadowToast.getTextOfLatestToast());
		File exported = new File(StorageUtils.getExportPath(screen, "book.csv"));
		assertTrue(new String(Files.readAllBytes(exported.toPath())).contains("\"Carl\""));

		// The import picker offers the exported file in the export folder.
		ImportFile picker = start(ImportFile.class, importRequest);
		// The picker first lists folders. Clicking the export folder's name, then settling, shows
		// its contents, which are expected to be just book.csv.
		shadowOf(picker.getListView()).performItemClick(files(picker).indexOf(exported.getParentFile().getName()));
		settle();
		assertEquals(asList("book.csv"), files(picker));
	}

	private static List<String> files(ImportFile picker) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < picker.getListAdapter().getCount(); i++) {
			names.add(((File) picker.getListAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** A CSV file that is no longer there gives the app's error and leaves the book as it was. */
	@Test
	public void importOfAMissingFileShowsTheError() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddressBook screen = start(AddressBook.class, null);
		menu(screen, R.string.menu_import_contacts);
		pick(getString(R.string.menu_import_csv));
		// The file is never created, so the import must fail on a missing path.
		File gone = new File(folder.getRoot(), "gone.csv");
		answer(screen, next(screen), new Intent().putExtra("filename", gone.getPath()));
		assertEquals(getString(R.string.dialog_title_error), shadowOf(dialog()).getTitle().toString());
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith(gone.getPath()));
		// The failed import leaves the three original entries unchanged.
		assertEquals(asList("Andy", "Anna", "Bob"), names(screen));
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** An entry saved with coordinates only and no name is listed, under no letter. */
	@Test
	public void listsAnEntryWithNoName() {
		// The entry has an empty name and empty text, and only the coordinates 39.81, -89.62.
		entry(store, "", "", 39.81, -89.62);
		AddressBook screen = start(AddressBook.class, null);
		assertEquals("4 addresses", text(screen, R.id.text_header));
		// The nameless row shows no letter header, while Andy still opens the "A" section.
		assertEquals(asList("", "A"), asList(section(screen, ""), section(screen, "Andy")));
	}
}
