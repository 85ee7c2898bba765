/*
 * Robolectric tests of Planner, the screen that lists one trip's stops. Before each test, trip
 * stores the Rome trip through the ListScreens rome helper, with Colosseum then Pantheon as stops;
 * close closes the screens and releases the repository. The tests drive the list with menus,
 * context menus, dialogs and raw touch events, then check the row names, the header count and what
 * the repository holds.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrelio.trippster.data.TripRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
	private TripRepository store;
	/**
	 * Id of the Rome trip, whose stops start as Colosseum then Pantheon.
	 */
	private long trip;

	@Before
	public void trip() {
		store = new TripRepository(RuntimeEnvironment.getApplication());
		trip = rome(store);
	}

	@After
	public void close() {
		closeAll();
		TripRepository.release();
	}

	private Planner open() {
		// Planner reads which trip to show from the trip_id extra.
		return start(Planner.class, new Intent(RuntimeEnvironment.getApplication(), Planner.class).putExtra("trip_id", trip));
	}

	/** The planner lists the trip's stops, adds stops from the address book and opens a stop. */
	@Test
	public void listsAddsAndOpensStops() {
		// Forum exists only in the address book until it is added as a stop.
		long forum = entry(store, "Forum", "Via della Salara Vecchia", 41.8925, 12.4853);
		Planner screen = open();
		assertEquals("Rome", text(screen, R.id.text_title));
		assertEquals("2 stops", text(screen, R.id.text_header));

		menu(screen, R.string.menu_add_stop);
		// The add-stop menu offers choices, and the first opens the address picker.
		pick(0);
		Intent select = next(screen);
		assertEquals(AddressSelect.class.getName(), select.getComponent().getClassName());
		// The answer carries selected_list, an array of ids, so several stops could be added at
		// once; the new stop goes last.
		answer(screen, select, new Intent().putExtra("selected_list", new long[] {forum}));
		assertEquals(asList("Colosseum", "Pantheon", "Forum"), names(screen));
		assertEquals("3 stops", text(screen, R.id.text_header));

		// Clicking a row opens the stop's details with its entry id.
		row(screen, "Forum").performClick();
		Intent details = next(screen);
		assertEquals(AddressDisplay.class.getName(), details.getComponent().getClassName());
		assertEquals(forum, details.getLongExtra("_id", -1));
	}

	/** A stop dragged by its grabber moves down; a stop dragged far to the right is removed. */
	@Test
	public void reordersAndRemovesStopsByDragging() {
		Planner screen = open();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		View first = list.getChildAt(0);
		View second = list.getChildAt(1);
		// x = 1 presses at the left edge where the grabber is; dropping 1 px below the middle of
		// the second row moves the first stop after it.
		drag(list, first.getTop() + first.getHeight() / 2, 1, second.getTop() + second.getHeight() / 2 + 1);
		assertEquals(asList("Pantheon", "Colosseum"), names(screen));

		first = list.getChildAt(0);
		// Same row height but x at the right edge: dragging across the whole width removes the
		// stop.
		drag(list, first.getTop() + first.getHeight() / 2, list.getWidth() - 1, first.getTop() + first.getHeight() / 2);
		assertEquals(asList("Colosseum"), names(screen));
	}

	/** Presses at the row's grabber, moves to (x, y) and lets go. */
	private static void drag(ListView list, int fromY, int x, int y) {
		// All three events share one down time, with the move at +50 ms and the release at +100
		// ms, so they form one gesture.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, fromY, 0));
		// settle after each event lets posted drag work run before the next event arrives.
		settle();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		settle();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** A floating image left by a drag whose release went elsewhere goes at a touch off the grabber. */
	@Test
	public void aTouchOffTheGrabberRemovesALeftDragImage() {
		Planner screen = open();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(screen.getWindowManager());
		int shown = windows.getViews().size();
		int y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, y, 0));
		// A press on the grabber adds the floating drag image as a window, counted through the
		// window manager shadow.
		assertEquals(shown + 1, windows.getViews().size());
		// A second press with no release between, far right off the grabber, must remove that
		// window.
		list.dispatchTouchEvent(MotionEvent.obtain(down + 100, down + 100, MotionEvent.ACTION_DOWN, list.getWidth() - 1, y, 0));
		assertEquals(shown, windows.getViews().size());
	}

	/** A stop is removed from its menu; the trip is renamed, shared, cleared and deleted. */
	@Test
	public void editsTheTripFromItsMenus() {
		Planner screen = open();
		contextMenu(row(screen, "Colosseum"), R.string.menu_remove);
		assertEquals(asList("Pantheon"), names(screen));

		menu(screen, R.string.menu_rename);
		((EditText) shadowOf(dialog()).getView()).setText("Roma");
		// The rename dialog's view is an EditText, and the positive button saves the name to the
		// repository.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Roma", text(screen, R.id.text_title));
		assertEquals("Roma", store.getTripName(trip));

		menu(screen, R.string.menu_share);
		// The share start is a chooser whose EXTRA_INTENT holds the real share intent; its text
		// equals the trip description.
		Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(store.getTripDescription(trip), share.getStringExtra(Intent.EXTRA_TEXT));

		menu(screen, R.string.menu_clear_trip);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0 stops", text(screen, R.id.text_header));
		// Clearing removes the stops only; both address entries remain.
		assertEquals(2, TripRepository.getAllEntries().getCount());

		menu(screen, R.string.menu_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		// Deleting removes the trip and finishes the screen.
		assertEquals(0, TripRepository.getTrips().getCount());
	}

	/** The stops are sorted by their distance from a chosen address. */
	@Test
	public void routesFromAChosenAddress() {
		long navona = entry(store, "Piazza Navona", "Piazza Navona", 41.8992, 12.4731);
		Planner screen = open();
		menu(screen, R.string.menu_route_trip);
		pick(1);
		Intent select = next(screen);
		// The second route choice opens the picker in single-choice mode.
		assertFalse(select.getBooleanExtra("multiple", true));
		// selected carries one id, not an array.
		answer(screen, select, new Intent().putExtra("selected", navona));
		settle();
		// Sorting by distance from Piazza Navona puts Pantheon before Colosseum, reversing the
		// stored order.
		assertEquals(asList("Pantheon", "Colosseum"), names(screen));
	}
}
