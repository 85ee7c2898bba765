/*
 * Robolectric tests of trip navigation: NavigateTrip turns a NAVIGATE intent into a
 * google.navigation URI for the next stop, and NavigateMonitor watches location and the navigation
 * app in order to reopen the trip. setUp installs the maps package, enables GPS and stores a
 * two-stop trip plus a separate home entry; tearDown destroys each opened screen, closes the
 * ListScreens screens and releases the repository. The tests follow the chain planner,
 * NavigateTrip, monitor, arrival, then NavigateTrip again, reading each started activity or
 * service from the application shadow in order.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class NavigateTripTest {

	/**
	 * Started intents are read from the application shadow, which records starts from activities
	 * and from the service alike.
	 */
	private Application app;
	private TripRepository repository;
	/**
	 * tripId is the two-stop trip; home is an entry outside it, used as the quick-trip target.
	 */
	private long tripId, home;
	private final List<ActivityController<NavigateTrip>> screens = new ArrayList<ActivityController<NavigateTrip>>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A PackageInfo for the maps package is installed so the screens find the navigation app
		// present.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		maps.versionCode = 9000;
		shadowOf(app.getPackageManager()).installPackage(maps);
		// GPS is enabled so the monitor can listen to that provider and simulateLocation reaches
		// it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		repository = new TripRepository(app);
		tripId = repository.addTrip("Tour");
		TripRepository.addStop(tripId, entry("Louvre", 48.8606, 2.3376));
		TripRepository.addStop(tripId, entry("Orsay", 48.86, 2.3266));
		home = entry("Home", 48.85, 2.35);
	}

	@After
	public void tearDown() {
		for (ActivityController<NavigateTrip> screen : screens) {
			screen.destroy();
		}
		ListScreens.closeAll();
		repository.release();
	}

	private long entry(String name, double latitude, double longitude) {
		Place place = new Place(-1, name);
		// Only coordinates are set; the navigation URI is built from them, as the expected
		// q=lat,lon strings show.
		place.address.setLatitude(latitude);
		place.address.setLongitude(longitude);
		return repository.insertEntry(place);
	}

	/** The NAVIGATE intent that the planner sends for a stop of the trip. */
	private Intent navigateIntent(int position) {
		// Position 1 yields Orsay's coordinates, while 2 lies past the last of the two stops and
		// leads home, as the tests below show.
		Bundle parcel = new Bundle();
		parcel.putInt("position", position);
		parcel.putLong("trip_id", tripId);
		return new Intent("trippster.intent.action.NAVIGATE").putExtra("parcel", parcel);
	}

	private NavigateTrip open(Intent intent) {
		// setClass aims the action intent at NavigateTrip, since buildActivity needs an explicit
		// target.
		screens.add(Robolectric.buildActivity(NavigateTrip.class, intent.setClass(app, NavigateTrip.class)).setup());
		return screens.get(screens.size() - 1).get();
	}

	private String nextNavigation() {
		// Each call takes the next queued start and throws if none is queued, so tests that expect
		// no start call getNextStartedActivity directly.
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	/** A GPS fix at the given place. */
	private void arriveAt(double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setAccuracy(10);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// Idling delivers the simulated location to listeners on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The planner's "navigate" goes to the first stop; on arrival the monitor reopens the trip, which asks and goes on. */
	@Test
	public void navigatesStopByStop() {
		Planner planner = ListScreens.start(Planner.class, new Intent(app, Planner.class).putExtra("trip_id", tripId));
		ListScreens.menu(planner, R.string.menu_navigate);
		Intent start = ListScreens.next(planner);
		// Resolving the planner's intent through the manifest shows that its action alone reaches
		// NavigateTrip.
		assertEquals(NavigateTrip.class.getName(),
				app.getPackageManager().resolveActivity(start, 0).activityInfo.name);
		NavigateTrip screen = open(start);
		// Coordinates use six decimal places, so 48.8606 becomes 48.860600.
		assertEquals("google.navigation:q=48.860600,2.337600", nextNavigation());
		// NavigateTrip finishes once it has handed the route to the navigation app.
		assertTrue(screen.isFinishing());

		Intent monitor = shadowOf(app).getNextStartedService();
		assertEquals("trippster.intent.action.MONITOR", monitor.getAction());
		assertEquals(NavigateMonitor.class.getName(),
				app.getPackageManager().resolveService(monitor, 0).serviceInfo.name);
		ServiceController<NavigateMonitor> service =
				Robolectric.buildService(NavigateMonitor.class, monitor).create().startCommand(0, 1);
		// A position about 0.0001 degrees from the Louvre counts as arrival and makes the monitor
		// stop itself.
		arriveAt(48.8607, 2.3377);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		Intent arrived = shadowOf(app).getNextStartedActivity();
		assertEquals("trippster.intent.action.NAVIGATE", arrived.getAction());
		// No error extra marks a normal arrival, unlike the "stopped" case further down.
		assertNull(arrived.getStringExtra("error"));
		open(arrived);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The reopened trip asks before the next leg and names Orsay in its question.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Orsay"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button press reaches its listener through the main looper, so the looper is idled
		// before the start is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("google.navigation:q=48.860000,2.326600", nextNavigation());
	}

	/** After the last stop, or with no trip given, the quick-trip home is next, unless "navigate home" is off. */
	@Test
	public void goesHomeAfterTheLastStop() {
		// Home becomes the quick trip, the target once the stops run out.
		TripRepository.setQuickTripEntry(home);
		open(navigateIntent(2));
		assertEquals("google.navigation:q=48.850000,2.350000", nextNavigation());
		// An intent without a parcel has no trip and also leads home.
		open(new Intent("trippster.intent.action.NAVIGATE"));
		assertEquals("google.navigation:q=48.850000,2.350000", nextNavigation());

		// With navigate home off, position 2 starts nothing and the screen just finishes.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("setting_navigate_home", false).commit();
		NavigateTrip screen = open(navigateIntent(2));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}

	/** Coordinates go to the navigation app with dots in a comma-decimal locale too. */
	@Test
	public void navigatesWithDotDecimalsInAnyLocale() {
		Locale saved = Locale.getDefault();
		// Germany uses a comma decimal separator, so following the default locale would give
		// 48,860000; the saved locale is restored in finally so other tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			open(navigateIntent(1));
			assertEquals("google.navigation:q=48.860000,2.326600", nextNavigation());
		} finally {
			Locale.setDefault(saved);
		}
	}

	/** A monitor started again for a new leg watches that leg only: one arrival reopens the trip once. */
	@Test
	public void restartedMonitorReportsOneArrival() {
		NavigateMonitor.setSharedSettings(TripRepository.getEntry(home).address);
		Intent monitor = new Intent(app, NavigateMonitor.class).putExtra("parcel", navigateIntent(1).getBundleExtra("parcel"))
				.putExtra("action", "trippster.intent.action.NAVIGATE");
		// Two start commands, ids 1 and 2, model the monitor being started again for a new leg.
		Robolectric.buildService(NavigateMonitor.class, monitor).create().startCommand(0, 1).startCommand(0, 2);
		// The reported position lies about 0.0001 degrees from the home address given to the
		// monitor above.
		arriveAt(48.8501, 2.3501);
		assertEquals("trippster.intent.action.NAVIGATE", shadowOf(app).getNextStartedActivity().getAction());
		// A second null start shows the arrival reopened the trip once, not once per start
		// command.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The arrival question keeps the screen on; paused under a dialog and stopped, it lets the screen go off. */
	@Test
	public void releasesTheScreenWhenStopped() {
		Intent arrived = navigateIntent(1);
		// resume is set inside the parcel the screen reads, so it opens with the arrival question.
		arrived.getBundleExtra("parcel").putBoolean("resume", true);
		open(arrived);
		// Pausing, resuming, pausing again and stopping models being paused under a dialog and
		// then stopped; after that the latest wake lock must not be held.
		screens.get(0).pause().resume().pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/** The monitor watches the navigation app: gone at once it just stops; gone after two minutes it reopens the trip. */
	@Test
	public void monitorEndsWithTheNavigationApp() {
		NavigateMonitor.setSharedSettings(TripRepository.getEntry(home).address);
		Bundle parcel = navigateIntent(1).getBundleExtra("parcel");
		parcel.putBoolean("resume", true);
		Intent monitor = new Intent(app, NavigateMonitor.class)
				.putExtra("parcel", parcel).putExtra("action", "trippster.intent.action.NAVIGATE");
		ServiceController<NavigateMonitor> service =
				Robolectric.buildService(NavigateMonitor.class, monitor).create().startCommand(0, 1);
		// Fifteen seconds with no navigation service running: the monitor stops itself and reopens
		// nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertNull(shadowOf(app).getNextStartedActivity());

		ActivityManager.RunningServiceInfo navigation = new ActivityManager.RunningServiceInfo();
		// A running service named by the first NAV_SERVICES entry in the maps package makes the
		// navigation app look active.
		navigation.service = new ComponentName("com.google.android.apps.maps", NavigateMonitor.NAV_SERVICES[0]);
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setServices(Collections.singletonList(navigation));
		// A new monitor is started with the same intent for the second case.
		service = Robolectric.buildService(NavigateMonitor.class, monitor).create().startCommand(0, 1);
		// The navigation app stays active for 120 s, then disappears; within the next 5 s the
		// monitor stops and reopens the trip with error "stopped".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		shadowOf(manager).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		Intent stopped = shadowOf(app).getNextStartedActivity();
		assertEquals("stopped", stopped.getStringExtra("error"));
		open(stopped);
		// The trip reopened after a stop shows a dialog titled with the trip name.
		assertEquals("Tour", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
