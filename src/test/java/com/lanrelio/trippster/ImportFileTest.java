/*
 * Tests the file picker on folders created under external storage. open() passes the wanted
 * extensions and a title. Because a loader thread fills the list, waitForList polls until the
 * progress view is gone. names() reads the File items from the adapter, and click() opens a folder
 * and waits for the new listing.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ImportFileTest {

	private ImportFile open(String... filetypes) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportFile.class)
				.putExtra("filetypes", filetypes).putExtra("title", "Import trip");
		// Returns only once the first listing has loaded, or once waitForList gives up.
		return waitForList(Robolectric.buildActivity(ImportFile.class, intent).setup().get());
	}

	/** Waits for the loader thread to fill the list. */
	private static ImportFile waitForList(ImportFile screen) {
		View progress = screen.findViewById(android.R.id.progress);
		// Up to 100 rounds of 50 ms, about 5 seconds. A list that is still loading after that
		// shows up as a failed assertion later, not here.
		for (int i = 0; i < 100 && progress.getVisibility() != View.GONE; i++) {
			// An interrupt only cuts this pause short, and the loop goes on.
			try { Thread.sleep(50); } catch (InterruptedException e) { }
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	private static List<String> names(ImportFile screen) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
			names.add(((File) screen.getListAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static void click(ImportFile screen, String name) {
		// indexOf gives -1 for a name that is not listed.
		int position = names(screen).indexOf(name);
		shadowOf(screen.getListView()).performItemClick(position);
		waitForList(screen);
	}

	private static File folder(String name, String... files) throws Exception {
		// Created under the external storage root, where the picker's first listing is taken from.
		File folder = new File(Environment.getExternalStorageDirectory(), name);
		folder.mkdirs();
		for (String file : files) {
			// createNewFile leaves a file that already exists in place.
			new File(folder, file).createNewFile();
		}
		return folder;
	}

	/** The picker lists folders and the asked types only, says when a folder is empty, goes back up, and returns the chosen file's path. */
	@Test
	public void picksATripFileFromAFolder() throws Exception {
		// "notes.txt" is not one of the asked types, so it must not be listed.
		File trips = folder("trips", "rome.kml", "paris.csv", "notes.txt");
		folder("empty");
		ImportFile screen = open(".csv", ".kml");
		assertEquals("Import trip", screen.getTitle().toString());
		// containsAll, because the storage root may hold other folders.
		assertTrue(names(screen).containsAll(Arrays.asList("trips", "empty")));

		click(screen, "empty");
		assertEquals(0, screen.getListAdapter().getCount());
		// The empty text names the folder, formatted from the string resource.
		assertEquals(String.format(screen.getString(R.string.empty_files), "empty"),
				((TextView) screen.findViewById(android.R.id.empty)).getText().toString());
		// Back goes up to the parent folder, which is listed again.
		screen.onBackPressed();
		waitForList(screen);

		click(screen, "trips");
		// Files are listed in name order, and the .txt file is filtered out.
		assertEquals(Arrays.asList("paris.csv", "rome.kml"), names(screen));
		// Clicked directly, not with click(), because a file asks for confirmation instead of
		// loading a new listing.
		shadowOf(screen.getListView()).performItemClick(names(screen).indexOf("rome.kml"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Import rome.kml?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted work that sets the result after the confirmation.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The result is the file's absolute path.
		assertEquals(new File(trips, "rome.kml").getAbsolutePath(),
				shadowOf(screen).getResultIntent().getStringExtra("filename"));
	}
}
