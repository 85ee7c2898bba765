/*
 * Runs DataBackupAgent against the trip database. The test fills in a trip, a place and a stop
 * through TripRepository and backs the tables up into Robolectric's BackupDataOutput shadow. It
 * then deletes the trip and restores it from the captured entities. State files live in a
 * temporary folder, so each onBackup call gets fresh descriptors for its old and new state. The
 * agent also stores a backup time stamp in the default shared preferences, and the Settings screen
 * shows it. A second test passes the first run's new state back in as the old state and checks
 * that a change which keeps the same size is still written.
 */
package com.lanrelio.trippster.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.backup.BackupDataOutput;
import android.content.ContentValues;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import com.lanrelio.trippster.settings.Settings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

@RunWith(RobolectricTestRunner.class)
public class DataBackupAgentTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Releases the repository the test opened, so the next test does not start with it.
	 */
	@After
	public void close() {
		TripRepository.release();
	}

	@Test
	public void backupWritesTheTablesOutAndRestoreBringsThemBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TripRepository store = new TripRepository(app);
		long trip = store.addTrip("Coast");
		Place pier = new Place(-1, "Pier");
		pier.setAddressCity("Brighton");
		pier.setPhone("555-0100");
		long pierId = store.insertEntry(pier);
		TripRepository.addStop(trip, pierId);
		// Rows with NULL text columns: no zipcode, no notes.
		TripDatabase tables = new TripDatabase(app);
		ContentValues nulls = new ContentValues();
		nulls.putNull("zipcode");
		// A null where-clause updates every row, so all addresses and then all contacts hold NULL
		// in these columns, and backup and restore have to carry the NULLs through.
		tables.updateRows("addresses", nulls, null, null);
		nulls.clear();
		nulls.putNull("notes");
		tables.updateRows("contacts", nulls, null, null);
		tables.close();

		DataBackupAgent agent = BackupAgentController.of(new DataBackupAgent()).create().get();
		BackupDataOutput output = BackupDataOutputFactory.newInstance();
		// The "old" state file is new and empty, so the agent has no earlier state to compare
		// against.
		agent.onBackup(state("old"), output, state("new"));
		List<BackupDataEntity> entities = ((ShadowBackupDataOutput) Shadow.extract(output)).getEntities();
		List<String> keys = new ArrayList<String>();
		for (BackupDataEntity entity : entities) {
			keys.add(entity.key());
		}
		// There is one entity per table, keyed by the table's name, in this order, and the restore
		// input below is built in the same order.
		assertEquals(Arrays.asList("addresses", "contacts", "addrbook", "trips", "stops"), keys);
		// Settings shows when the backup ran.
		String stamp = PreferenceManager.getDefaultSharedPreferences(app).getString("setting_backup", null);
		// The stamp is numbers separated by slashes with a four-digit year, then hour:minutes and
		// AM or PM; the stamp itself serves as the failure message.
		assertTrue(stamp, stamp.matches("\\d+/\\d+/\\d{4} \\d+:\\d\\d [AP]M"));
		ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class).setup();
		// Settings shows exactly that text as the summary of the backup preference.
		assertEquals(stamp, settings.get().getPreferenceScreen().findPreference("setting_backup").getSummary());
		settings.destroy();

		TripRepository.deleteTrip(trip, true);
		// With the trip deleted, getTripName gives an empty string for its id.
		assertEquals("", store.getTripName(trip));
		BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
		for (BackupDataEntity entity : entities) {
			input.addEntity(entity);
		}
		// Replays the captured entities as restore data, with app version 1.
		agent.onRestore(input.build(), 1, state("restored"));
		// The trip, its stop and the place come back under their old ids, and the city and phone
		// survive despite the NULL columns beside them.
		assertEquals("Coast", store.getTripName(trip));
		assertEquals("Pier", TripRepository.getStopNames(trip));
		Place back = TripRepository.getEntry(pierId);
		assertEquals("Brighton", back.address.getCity());
		assertEquals("555-0100", back.phone);
	}

	/** A change that keeps the data's size is backed up again too. */
	@Test
	public void backupRewritesDataChangedAtTheSameSize() throws Exception {
		TripRepository store = new TripRepository(RuntimeEnvironment.getApplication());
		long trip = store.addTrip("Coast");
		DataBackupAgent agent = BackupAgentController.of(new DataBackupAgent()).create().get();
		agent.onBackup(state("old"), BackupDataOutputFactory.newInstance(), state("first"));
		// "Coast" and "Beach" both have five letters, so the rename changes the trip's text but
		// not its length.
		store.renameTrip(trip, "Beach");
		BackupDataOutput output = BackupDataOutputFactory.newInstance();
		// The "first" file that the first run wrote is read back here as the old state.
		agent.onBackup(ParcelFileDescriptor.open(new File(folder.getRoot(), "first"), ParcelFileDescriptor.MODE_READ_ONLY),
				output, state("second"));
		// Five entities come out, as many as the first test's five tables, so the renamed data is
		// written even though its size did not change.
		assertEquals(5, ((ShadowBackupDataOutput) Shadow.extract(output)).getEntities().size());
	}

	/**
	 * Creates a new state file in the temporary folder and opens it for reading and writing;
	 * TemporaryFolder.newFile throws IOException when a name is already taken, so each name serves
	 * only once per test.
	 */
	private ParcelFileDescriptor state(String name) throws IOException {
		return ParcelFileDescriptor.open(folder.newFile(name), ParcelFileDescriptor.MODE_READ_WRITE);
	}
}
