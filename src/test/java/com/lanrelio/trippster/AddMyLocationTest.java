/*
 * Runs the book's add-location menu item against a GPS fix simulated through the LocationManager
 * shadow and a geocoder shadow whose static answers list each test fills. After the fix, the
 * outcome appears only later, so both tests poll: sleep 50 ms, drain the main looper and look
 * again, up to 100 rounds. A found address opens AddressEdit with its parts filled in. No answer,
 * or a disabled provider, ends in an error dialog.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncGeocoder.class)
public class AddMyLocationTest {
	private AddressBook book;

	@After
	public void close() {
		ListScreens.closeAll();
	}

	private LocationManager startLookup() {
		book = ListScreens.start(AddressBook.class, null);
		shadowOf(book).clickMenuItem(R.string.menu_add_location);
		// The manager returned here is the one whose shadow later delivers the simulated fix.
		return (LocationManager) book.getSystemService(Context.LOCATION_SERVICE);
	}

	private void arrive(LocationManager manager) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.12);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		// Draining the main looper delivers the location callback to the listener that the lookup
		// registered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String messageOf(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void myLocationIsResolvedAndOpenedInTheEditor() throws Exception {
		Address found = new Address(Locale.UK);
		found.setFeatureName("12");
		found.setThoroughfare("High St");
		found.setLocality("London");
		found.setPostalCode("SW1A 1AA");
		// answers is static and shared by every test, so it is cleared before the one address is
		// queued.
		ShadowSyncGeocoder.answers.clear();
		ShadowSyncGeocoder.answers.add(found);

		LocationManager manager = startLookup();
		// Before any fix arrives, the screen shows the acquiring message.
		assertEquals(book.getString(R.string.dialog_acquiring), messageOf(ShadowDialog.getLatestDialog()));
		arrive(manager);

		Intent edit = null;
		// Waits at most 100 × 50 ms, about 5 s, for the editor's intent.
		for (int i = 0; i < 100 && edit == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			edit = shadowOf(book).getNextStartedActivity();
		}
		assertNotNull(edit);
		assertEquals(AddressEdit.class.getName(), edit.getComponent().getClassName());
		AddressEdit editor = ListScreens.start(AddressEdit.class, edit);
		// The feature name "12" and thoroughfare "High St" are expected joined by a space into the
		// name field.
		assertEquals("12 High St", ListScreens.text(editor, R.id.edit_name));
		assertEquals("London", ListScreens.text(editor, R.id.edit_city));
		assertEquals("SW1A 1AA", ListScreens.text(editor, R.id.edit_zip));
	}

	@Test
	public void lookupExplainsWhyItFoundNothing() throws Exception {
		ShadowSyncGeocoder.answers.clear();
		LocationManager manager = startLookup();
		arrive(manager);
		Dialog error = null;
		// ProgressDialog is a subclass of AlertDialog, so the loop also excludes it. That skips
		// the acquiring dialog and waits for the error itself.
		for (int i = 0; i < 100 && !(error instanceof AlertDialog && !(error instanceof ProgressDialog)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			error = ShadowDialog.getLatestDialog();
		}
		// The error text carries the fix's coordinates, 51.5 and -0.12, formatted into the
		// failed-location string.
		assertEquals(String.format(book.getString(R.string.error_failed_location), 51.5, -0.12), messageOf(error));

		// With GPS disabled, a second lookup shows the disabled-location message at once, with no
		// fix simulated.
		shadowOf((LocationManager) book.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		startLookup();
		assertEquals(book.getString(R.string.error_disabled_location), messageOf(ShadowDialog.getLatestDialog()));
	}
}
