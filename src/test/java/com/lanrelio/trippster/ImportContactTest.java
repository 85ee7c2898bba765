package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.widget.Spinner;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ImportContactTest {

	/** A contacts provider holding one contact, Ann Lee (id 7). */
	public static class FakeContacts extends ContentProvider {
		static final String[] DATA = { "mimetype", "data1", "data2", "data4", "data5", "data7", "data8", "data9", "data10" };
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
				MatrixCursor contacts = new MatrixCursor(new String[] { "_id", "has_phone_number", "display_name" });
				contacts.addRow(new Object[] { "7", "1", "Ann Lee" });
				return contacts;
			}
			String type = uri.getPath().endsWith("/phones") ? Phone.CONTENT_ITEM_TYPE
					: uri.getPath().endsWith("/emails") ? Email.CONTENT_ITEM_TYPE : args[1];
			MatrixCursor data = new MatrixCursor(DATA);
			for (Object[] row : ROWS) {
				if (row[0].equals(type)) {
					data.addRow(Arrays.copyOf(row, DATA.length));
				}
			}
			return data;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private TripRepository repository;
	private final List<ActivityController<ImportContact>> screens = new ArrayList<ActivityController<ImportContact>>();

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
		repository = new TripRepository(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		for (ActivityController<ImportContact> screen : screens) {
			screen.destroy();
		}
		repository.release();
	}

	/** Starts ImportContact as the address book does (no extras). */
	private ImportContact open() {
		screens.add(Robolectric.buildActivity(ImportContact.class,
				new Intent(RuntimeEnvironment.getApplication(), ImportContact.class)).setup());
		return screens.get(screens.size() - 1).get();
	}

	/** Opens ImportContact and answers the contact picker with Ann Lee. */
	private ImportContact pickAnn() {
		ImportContact screen = open();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		return screen;
	}

	/** J15: import one contact with its second phone; the new entry's id goes back. */
	@Test
	public void importsThePickedContact() {
		ImportContact screen = pickAnn();
		assertEquals("Ann Lee", screen.getTitle().toString());
		Spinner phones = (Spinner) screen.findViewById(R.id.spinner_phone);
		assertEquals(2, phones.getCount());
		phones.setSelection(1);

		screen.findViewById(R.id.button_save).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Place entry = TripRepository.getEntry(shadowOf(screen).getResultIntent().getLongExtra("_id", -1));
		assertEquals("Ann Lee", entry.getTitle());
		assertEquals("555-0199", entry.street);
		assertEquals("ann@example.com", entry.city);
		assertEquals("ann.example.com", entry.district);
		assertEquals("met in Rome", entry.note);
		assertEquals("12 Oak St", entry.address.getStreet());
		assertEquals("Springfield", entry.address.getCity());
	}

	/** A second import of the same name is refused with the app's message; a cancelled pick closes the screen. */
	@Test
	public void takenNameAndCancelledPick() {
		pickAnn().findViewById(R.id.button_save).performClick();

		ImportContact screen = pickAnn();
		screen.findViewById(R.id.button_save).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(screen.getString(R.string.error_duplicate), "Ann Lee"),
				shadowOf(dialog).getMessage().toString());
		assertTrue(!screen.isFinishing());

		screen = open();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(screen.isFinishing());
	}
}
