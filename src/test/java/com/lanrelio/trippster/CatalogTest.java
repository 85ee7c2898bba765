/*
 * Tests the trip catalog against a repository seeded with the trip "Rome" and its two stops. They
 * cover listing, creating, renaming, sharing, deleting, exporting and importing trips, a file sent
 * with NEW_TRIP, and the map pane on large landscape screens. Screens are opened with start() and
 * destroyed in closeAll() before the repository is released. The file tests mark external storage
 * as mounted and write their CSV files into a temporary folder that is deleted after each test.
 */
package com.lanrelio.trippster;

import static com.lanrelio.trippster.ListScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.lanrelio.trippster.data.StorageUtils;
import com.lanrelio.trippster.data.TripRepository;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TripRepository store;
	private long rome;

	@Before
	public void trip() {
		store = new TripRepository(RuntimeEnvironment.getApplication());
		rome = rome(store);
	}

	@After
	public void close() {
		closeAll();
		TripRepository.release();
	}

	/** The catalog lists the trips with their stops; a new trip is created and opened. */
	@Test
	public void listsTripsAndCreatesOne() {
		Catalog screen = start(Catalog.class, null);
		// The header uses the singular for one trip and the plural for zero or several ("0 trips",
		// "2 trips").
		assertEquals("1 trip", text(screen, R.id.text_header));
		// A row lists its stops in stop order, joined by ", ".
		assertEquals("Colosseum, Pantheon", text(row(screen, "Rome"), R.id.text_stops));

		menu(screen, R.string.menu_new_trip);
		((EditText) shadowOf(dialog()).getView()).setText("Paris");
		press(DialogInterface.BUTTON_POSITIVE);
		// Creating a trip opens the planner at once, carrying the new trip's id as "trip_id".
		Intent planner = next(screen);
		assertEquals(Planner.class.getName(), planner.getComponent().getClassName());
		assertEquals(store.findTripId("Paris"), planner.getLongExtra("trip_id", -1));
		assertEquals("2 trips", text(screen, R.id.text_header));
		// Rows are in name order, so the new "Paris" comes before "Rome".
		assertEquals(asList("Paris", "Rome"), names(screen));
	}

	/** A trip is renamed, shared and deleted together with its addresses from its context menu. */
	@Test
	public void renamesSharesAndDeletesATrip() {
		Catalog screen = start(Catalog.class, null);
		contextMenu(row(screen, "Rome"), R.string.menu_rename);
		((EditText) shadowOf(dialog()).getView()).setText("Roma");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(asList("Roma"), names(screen));

		contextMenu(row(screen, "Roma"), R.string.menu_share);
		// The share goes through a chooser, so the text is in the wrapped intent under
		// EXTRA_INTENT.
		Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(store.getTripDescription(rome), share.getStringExtra(Intent.EXTRA_TEXT));

		contextMenu(row(screen, "Roma"), R.string.menu_delete);
		((CheckBox) shadowOf(dialog()).getView()).setChecked(true);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0 trips", text(screen, R.id.text_header));
		assertEquals(0, TripRepository.getAllEntries().getCount());
	}

	/** The export writes the long-pressed trip, also after another trip was opened. */
	@Test
	public void exportsTheLongPressedTrip() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long paris = store.addTrip("Paris");
		TripRepository.addStop(paris, entry(store, "Louvre", "Rue de Rivoli", 48.8606, 2.3376));
		Catalog screen = start(Catalog.class, null);
		// Opening Rome first checks that the export uses the long-pressed row, not the last opened
		// trip.
		row(screen, "Rome").performClick();
		assertEquals(rome, next(screen).getLongExtra("trip_id", -1));

		contextMenu(row(screen, "Paris"), R.string.menu_export);
		Intent export = next(screen);
		assertEquals(ExportFile.class.getName(), export.getComponent().getClassName());
		assertEquals("Paris", export.getStringExtra("name"));
		// Stands in for ExportFile returning the chosen file name, which makes the catalog write
		// the file.
		answer(screen, export, new Intent().putExtra("filename", "paris.csv"));
		String csv = new String(Files.readAllBytes(new File(StorageUtils.getExportPath(screen, "paris.csv")).toPath()));
		assertTrue(csv.contains("Louvre"));
		// Only the long-pressed trip is written: Paris's stop appears and Rome's do not.
		assertFalse(csv.contains("Colosseum"));
	}

	/** An imported CSV file becomes a trip named after it, and the planner loads its stops. */
	@Test
	public void importsACsvFileAsATrip() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = folder.newFile("Lyon.csv");
		FileWriter writer = new FileWriter(file);
		// A header row and one place, with the columns the import reads for name, street, city and
		// coordinates.
		writer.write("Name,Home Street,Home City,Latitude,Longitude\nFourviere,Place de Fourviere,Lyon,45.7623,4.8224\n");
		writer.close();
		Catalog screen = start(Catalog.class, null);
		menu(screen, R.string.menu_import_trip);
		Intent pick = next(screen);
		assertEquals(ImportFile.class.getName(), pick.getComponent().getClassName());
		// The trip takes the file's name without ".csv", so this creates "Lyon".
		answer(screen, pick, new Intent().putExtra("filename", file.getAbsolutePath()));

		Intent planner = next(screen);
		assertEquals(store.findTripId("Lyon"), planner.getLongExtra("trip_id", -1));
		Planner trip = start(Planner.class, planner);
		assertEquals("Lyon", text(trip, R.id.text_title));
		assertEquals(asList("Fourviere"), names(trip));
	}

	/** While the catalog is locked, a file sent with NEW_TRIP goes to the free trip, not a new one. */
	@Test
	public void newTripFileGoesToTheFreeTripWhileLocked() throws Exception {
		// The file is empty. Only the action and the two extras matter here.
		Intent send = new Intent("trippster.intent.action.NEW_TRIP").setClass(RuntimeEnvironment.getApplication(), Catalog.class)
				.putExtra("trippster.intent.extra.FILE_NAME", folder.newFile("Lyon.csv").getAbsolutePath())
				.putExtra("trippster.intent.extra.TRIP_NAME", "Lyon");
		Catalog screen = start(Catalog.class, send);
		assertTrue(screen.isFinishing());
		// The screen finishes and hands over to trip id 0, which this test treats as the free
		// trip.
		assertEquals(0, next(screen).getLongExtra("trip_id", -1));
		// findTripId returns -1 when no trip has that name, so no "Lyon" trip was made.
		assertEquals(-1, store.findTripId("Lyon"));
	}

	/** In the details pane, a trip's map button shows its stops as markers beside the list. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void mapsATripBesideTheList() {
		Catalog screen = start(Catalog.class, null);
		row(screen, "Rome").findViewById(R.id.button_map).performClick();
		// Waits for the map and its markers to load.
		settle();

		GoogleMap map = ((MapView) screen.findViewById(R.id.mapview)).getMap();
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		// Markers follow the trip's stop order.
		assertEquals(asList("Colosseum", "Pantheon"), titles);
	}
}
