/*
 * Tests TripRepository on the app's SQLite store under Robolectric. It covers CSV export and
 * import of the address book, including other apps' CSV headers, and KML and CSV files imported as
 * a trip's ordered stops. It also covers stop renumbering when an entry is deleted, and purchase
 * states stored encrypted per product. Each test builds a repository in open() and releases it in
 * close(), and the static repository calls are made in between. Test files are written into a
 * temporary folder.
 */
package com.lanrelio.trippster.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.contacts.Contact;
import app.crypto.AesCrypto;
import app.kml.ShadowXml;
import au.com.bytecode.opencsv.CSVReader;

import com.lanrelio.trippster.ProductType;
import com.lanrelio.trippster.PurchaseState;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.GeneralSecurityException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class TripRepositoryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Context context;
	private TripRepository store;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		store = new TripRepository(context);
	}

	@After
	public void close() {
		TripRepository.release();
	}

	/** CSV columns: the export writes the app's header and columns and imports back; other apps' headers are read, and names already in the book are updated. */
	@Test
	public void csvColumnsExportImportAndOtherHeaders() throws Exception {
		Place home = new Place(-1, "Home");
		home.setPhone("555-0100");
		home.setAddressStreet("1 Main St");
		home.setAddressCity("Springfield");
		home.setAddressState("IL");
		home.setAddressZipcode("62701");
		long homeId = store.insertEntry(home);
		Place pier = new Place(-1, "Pier");
		pier.setAddressLatitude(50.25);
		pier.setAddressLongitude(-1.5);
		long pierId = store.insertEntry(pier);

		File csv = new File(folder.getRoot(), "book.csv");
		// exportAll returns how many entries it wrote.
		assertEquals(2, TripRepository.exportAll(csv.getPath()));
		List<String[]> rows = new CSVReader(new FileReader(csv)).readAll();
		// One header row, plus one row for each entry.
		assertEquals(3, rows.size());
		assertArrayEquals(Contact.HEADERS, rows.get(0));
		// Home's row holds the name, the phone, three empty columns, then street, city, state and
		// zipcode, then three more empty columns; fields that were never set export as empty
		// strings.
		assertArrayEquals(new String[] {"Home", "555-0100", "", "", "", "1 Main St", "Springfield", "IL", "62701", "", "", ""}, rows.get(1));
		// Pier has only coordinates, and its latitude lands at column index 10 as "50.25".
		assertEquals("50.25", rows.get(2)[10]);

		// Both entries are deleted before the import, so the imported rows get new ids and are
		// found again by name.
		TripRepository.deleteEntries(new Long[] {homeId, pierId});
		assertEquals(2, store.importFile(csv.getPath()));
		Place back = TripRepository.getEntry(idOf("Home"));
		assertEquals("555-0100", back.phone);
		assertEquals("62701", back.address.getPostalCode());
		// The longitude is a double read back from text, so it is compared within 1e-9.
		assertEquals(-1.5, TripRepository.getEntry(idOf("Pier")).address.getLongitude(), 1e-9);

		// This entry exists before the Google import, so the Google row with the same name updates
		// it instead of adding a new one, and annId still finds it.
		Place old = new Place(-1, "Ann Lee");
		old.setAddressCity("Nowhere");
		long annId = store.insertEntry(old);
		// In Google's layout the first and last names join to "Ann Lee". The formatted address
		// splits at its commas into street "12 High St", city "Springfield" and region "IL". The
		// second row carries only a phone.
		File google = write("google.csv", "First Name,Last Name,E-mail 1 - Value,Phone 1 - Value,Address 1 - Formatted\n"
				+ "Ann,Lee,ann@example.com,,\"12 High St, Springfield, IL 62701\"\n"
				+ ",,,555-0199,\n");
		// Both rows count: the update to Ann Lee and the new phone-only entry.
		assertEquals(2, store.importFile(google.getPath()));
		Place ann = TripRepository.getEntry(annId);
		assertEquals("ann@example.com", ann.email);
		assertEquals("12 High St", ann.address.getStreet());
		assertEquals("Springfield", ann.address.getCity());
		assertEquals("IL", ann.address.getRegion());
		// The nameless row is found by searching for its phone number.
		assertEquals("555-0199", TripRepository.getEntry(idOf("555-0199")).phone);
		// Home, Pier, Ann Lee and the phone-only entry make four.
		assertEquals(4, count(TripRepository.getAllEntries()));
	}

	/** KML placemarks (those with coordinates) and CSV rows become the trip's stops in file order. */
	@Test
	public void csvAndKmlFilesImportAsTripStopsInOrder() throws Exception {
		long trip = store.addTrip("Coast");
		// Of the three placemarks, "Nowhere" has no Point, so only two become stops. Coordinates
		// are longitude,latitude with an optional altitude, which puts Harbour at latitude 50.25
		// and Castle at 48.5.
		File kml = write("coast.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://earth.google.com/kml/2.2\"><Document><name>Coast</name>"
				+ "<Placemark><name> Harbour </name><description><![CDATA[<b>ferry</b>]]></description><Point><coordinates>-1.5,50.25,0</coordinates></Point></Placemark>"
				+ "<Placemark><name>Nowhere</name></Placemark>"
				+ "<Placemark><name>Castle</name><Point><coordinates>2.25,48.5</coordinates></Point></Placemark>"
				+ "</Document></kml>");
		File csv = write("more.csv", "Name,Home City,Home Country\nMuseum,Paris,France\n");

		// Each import returns the number of stops it added: 2 from the KML, then 1 from the CSV,
		// which come after them.
		assertEquals(2, store.importFileForTrip(trip, kml.getPath()));
		assertEquals(1, store.importFileForTrip(trip, csv.getPath()));
		// The padded name " Harbour " is stored trimmed.
		assertEquals("Harbour, Castle, Museum", TripRepository.getStopNames(trip));
		Place harbour = TripRepository.getStopEntry(trip, 0);
		// The CDATA description "<b>ferry</b>" arrives as plain "ferry", with the markup dropped.
		assertEquals("ferry", harbour.note);
		assertEquals(50.25, harbour.address.getLatitude(), 1e-9);
		// The description is the trip name followed by one numbered line per stop. A stop shows
		// its coordinates with six decimals, latitude first, or its city and country when it has
		// no coordinates.
		assertEquals("Coast\n1. Harbour (50.250000, -1.500000)\n2. Castle (48.500000, 2.250000)\n3. Museum (Paris, France)\n",
				store.getTripDescription(trip));
	}

	/** Deleting an entry takes it out of its trips, and the stops after it move up. */
	@Test
	public void deletingAnEntryRenumbersItsTrips() {
		long a = store.insertEntry(new Place(-1, "A"));
		long b = store.insertEntry(new Place(-1, "B"));
		long c = store.insertEntry(new Place(-1, "C"));
		long trip = store.addTrip("Loop");
		TripRepository.addStop(trip, a);
		TripRepository.addStop(trip, b);
		TripRepository.addStop(trip, c);
		// B is the middle stop, at index 1, and deleting it returns true.
		assertTrue(TripRepository.deleteEntry(b));
		assertEquals("A, C", TripRepository.getStopNames(trip));
		// Stop indexes start at 0, and C moves up from index 2 to index 1.
		assertEquals("C", TripRepository.getStopEntry(trip, 1).getTitle());
		assertEquals(2, count(TripRepository.getAllEntries()));
	}

	/** Catalog and no-ads stay locked until a purchase is stored, encrypted; the bundle unlocks both. */
	@Test
	public void catalogAndNoAdsStayLockedUntilAPurchaseIsStored() throws Exception {
		// Nothing has been purchased yet, so both products are locked.
		assertFalse(TripRepository.isUnlocked(ProductType.CATALOG));
		assertFalse(TripRepository.isUnlocked(ProductType.NO_ADS));
		try {
			assertTrue(TripRepository.setPurchaseState(ProductType.CATALOG, PurchaseState.PURCHASED));
			assertTrue(TripRepository.isUnlocked(ProductType.CATALOG));
			// A catalog purchase unlocks the catalog only.
			assertFalse(TripRepository.isUnlocked(ProductType.NO_ADS));
			String status = storedStatus("catalog");
			// The raw status column holds ciphertext, not the state's name.
			assertNotEquals("PURCHASED", status);
			TripDatabase db = new TripDatabase(context);
			// The key is made from the product name, and decrypting the catalog row with the
			// catalog key gives PURCHASED back.
			assertEquals("PURCHASED", AesCrypto.decrypt(db.makeSecureKey("catalog"), status));
			try {
				// With the no-ads key, the same ciphertext either fails to decrypt or gives some
				// other text, and both outcomes pass.
				assertNotEquals("PURCHASED", AesCrypto.decrypt(db.makeSecureKey("no_ads"), status));
			} catch (GeneralSecurityException wrongKey) {
				// another product's key fails the padding check: the state is not readable
			}
			db.close();

			// A comped bundle counts as unlocked and covers no-ads.
			assertTrue(TripRepository.setPurchaseState(ProductType.BUNDLE, PurchaseState.COMPED));
			assertTrue(TripRepository.isUnlocked(ProductType.NO_ADS));
			TripRepository.setPurchaseState(ProductType.NO_ADS, PurchaseState.CANCELED);
			// Cancelling no-ads locks it again, even while the bundle is still comped.
			assertFalse(TripRepository.isUnlocked(ProductType.NO_ADS));
		} finally {
			// Runs even when an assertion fails, storing NONE for the bundle.
			TripRepository.setPurchaseState(ProductType.BUNDLE, PurchaseState.NONE);
		}
	}

	private String storedStatus(String product) {
		// Opens the database file read-only, beside the repository, to see the status exactly as
		// it is stored.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("trippster.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor cursor = db.rawQuery("SELECT status FROM purchases WHERE product=?", new String[] {product})) {
			// Reads the status of the first row for the given product name.
			cursor.moveToFirst();
			return cursor.getString(0);
		} finally {
			db.close();
		}
	}

	/**
	 * Writes the text into a new file in the temporary folder using the platform's default
	 * charset; using the same name twice in one test throws.
	 */
	private File write(String name, String text) throws Exception {
		File file = folder.newFile(name);
		try (FileWriter out = new FileWriter(file)) {
			out.write(text);
		}
		return file;
	}

	/**
	 * Returns the _id of the first search hit, and fails with the searched name as the message
	 * when nothing matches.
	 */
	private static long idOf(String name) {
		try (Cursor cursor = TripRepository.searchEntries(name)) {
			assertTrue(name, cursor.moveToFirst());
			return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		}
	}

	/**
	 * Only the count is needed, but the cursor is closed either way.
	 */
	private static int count(Cursor cursor) {
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
