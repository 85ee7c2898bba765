package com.lanrelio.trippster;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the tests of the list screens share: start and close a screen, wait for its loader threads,
 * find rows, and use the menus and dialogs as a user does.
 */
final class ListScreens {
	/**
	 * Static, so it holds every controller started in this JVM until closeAll destroys them and
	 * clears it.
	 */
	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		started.add(controller);
		// Lets the screen's loader threads finish before the caller reads its views.
		settle();
		return controller.get();
	}

	/** Destroys the started screens, so their fragments release the database. */
	static void closeAll() {
		for (ActivityController<?> controller : started) {
			// Steps through pause and stop before destroy, as the lifecycle requires.
			controller.pause().stop().destroy();
		}
		started.clear();
	}

	/** Lets the loader threads finish and runs what they post to the main looper, delayed posts too. */
	static void settle() {
		// A fixed 40 rounds of 25 ms sleep and 50 ms of looper time, so about 1 second of real
		// time and 2 seconds of posted delays. Work that takes longer is missed.
		for (int i = 0; i < 40; i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early without failing.
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs the main looper, delayed posts too, until the condition holds, for at most 20 seconds. */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			// The deadline is checked only while the condition is false, so a condition that
			// already holds returns at once.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Unlike settle, an interrupt here fails the test.
				throw new AssertionError(e);
			}
		}
	}

	/** Stores a product's purchase state, as only a test's own call may. */
	static void storePurchaseState(ProductType product, PurchaseState state) {
		// The static setter needs an open store, so one is opened for the call and released after
		// it.
		new TripRepository(RuntimeEnvironment.getApplication());
		TripRepository.setPurchaseState(product, state);
		TripRepository.release();
	}

	/** An address book entry with a street and coordinates. */
	static long entry(TripRepository store, String name, String street, double latitude, double longitude) {
		Place place = new Place(-1, name);
		place.setAddressStreet(street);
		place.setAddressLatitude(latitude);
		place.setAddressLongitude(longitude);
		// The returned id is what addStop and the intents' "_id" extras take.
		return store.insertEntry(place);
	}

	/** Two entries under the letter A: Anna and Andy. */
	static void annaAndAndy(TripRepository store) {
		entry(store, "Anna", "1 Main St", 39.78, -89.65);
		entry(store, "Andy", "2 Oak Ave", 39.79, -89.64);
	}

	/** The trip "Rome" with two stops, Colosseum and Pantheon; returns its id. */
	static long rome(TripRepository store) {
		long trip = store.addTrip("Rome");
		TripRepository.addStop(trip, entry(store, "Colosseum", "Piazza del Colosseo", 41.8902, 12.4922));
		TripRepository.addStop(trip, entry(store, "Pantheon", "Piazza della Rotonda", 41.8986, 12.4769));
		return trip;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The names shown in the list's rows, in order. */
	static List<String> names(Activity screen) {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		List<String> names = new ArrayList<String>();
		// Counts only the rows laid out as child views, not all of the adapter's items.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(text(list.getChildAt(i), R.id.text_name));
		}
		return names;
	}

	static View row(Activity screen, String name) {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// If no row has the name, indexOf gives -1, getChildAt returns null and this throws.
		return list.getChildAt(names(screen).indexOf(name)).findViewById(R.id.layout_row);
	}

	/** Long-presses the row and picks the context menu item with the given id. */
	static void contextMenu(View row, int itemId) {
		row.performLongClick();
		// The long press shows the context menu as a list dialog, so items are matched by id
		// rather than by position.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
				shadowOf(menu).clickOnItem(i);
				settle();
				return;
			}
		}
		fail("no context menu item " + itemId);
	}

	static void menu(Activity screen, int itemId) {
		shadowOf(screen).clickMenuItem(itemId);
		settle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks an item of the latest list dialog. */
	static void pick(int index) {
		shadowOf(dialog()).clickOnItem(index);
		settle();
	}

	static void pick(String item) {
		// The item must be in the dialog's items; otherwise the index is -1.
		pick(Arrays.asList(shadowOf(dialog()).getItems()).indexOf(item));
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		settle();
	}

	static Intent next(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Answers the started screen as it would answer when it finishes. */
	static void answer(Activity screen, Intent request, Intent result) {
		// The result code is always RESULT_OK.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
		settle();
	}
}
