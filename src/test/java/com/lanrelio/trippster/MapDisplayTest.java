/*
 * Robolectric tests of MapDisplay, run with ShadowSyncGeocoder so address lookups answer from its
 * answers list. Each test opens screens through the ListScreens helpers, reads the GoogleMap from
 * the map view, and checks markers, camera bounds, menu toggles and the intents that marker
 * actions start. book stores a Louvre entry in a fresh TripRepository before each test; close
 * closes the screens, releases the repository and empties the queued geocoder answers so none
 * carry into the next test.
 */
package com.lanrelio.trippster;

import static com.lanrelio.trippster.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.lanrelio.trippster.data.TripRepository;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncGeocoder.class)
public class MapDisplayTest {
	private TripRepository store;
	/**
	 * Row id of the Louvre entry, which the details intent must carry.
	 */
	private long louvre;

	@Before
	public void book() {
		store = new TripRepository(RuntimeEnvironment.getApplication());
		louvre = entry(store, "Louvre", "Rue de Rivoli", 48.8606, 2.3376);
	}

	@After
	public void close() {
		closeAll();
		TripRepository.release();
		ShadowSyncGeocoder.answers.clear();
	}

	private static GoogleMap map(MapDisplay screen) {
		return ((MapView) screen.findViewById(R.id.mapview)).getMap();
	}

	/** Taps the marker's info window and picks the action at the given row of its dialog. */
	private static void act(GoogleMap map, Marker marker, int action) {
		// The info window listener is called directly because no real map renders markers; it
		// opens a dialog whose view is the action list.
		map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
		ListView actions = (ListView) shadowOf(dialog()).getView();
		// populateItems lays out the rows so getChildAt(action) is not null; the row index is
		// passed as both position and id.
		shadowOf(actions).populateItems();
		actions.performItemClick(actions.getChildAt(action), action, action);
	}

	/** An entry's map button shows its marker, whose action opens the details; a tap on the map adds the address there, which can be saved; Up goes back. */
	@Test
	public void showsAnAddressAndActsOnMarkers() {
		AddressBook book = start(AddressBook.class, null);
		((View) row(book, "Louvre").getParent()).findViewById(R.id.button_map).performClick();
		// The screen opens with the intent the map button started, so it shows only that entry.
		MapDisplay screen = start(MapDisplay.class, next(book));
		GoogleMap map = map(screen);
		assertEquals(1, map.getMarkers().size());
		assertEquals("Louvre", map.getMarkers().get(0).getTitle());
		// Coordinates are doubles, so they are compared with a 1e-9 tolerance.
		assertEquals(48.8606, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		act(map, map.getMarkers().get(0), 0);
		Intent view = next(screen);
		assertEquals(AddressDisplay.class.getName(), view.getComponent().getClassName());
		assertEquals(louvre, view.getLongExtra("_id", -1));

		Address found = new Address(Locale.FRANCE);
		found.setFeatureName("1");
		found.setThoroughfare("Quai Voltaire");
		found.setLocality("Paris");
		// The answer is queued before the tap, so the reverse lookup of the tapped point returns
		// this address.
		ShadowSyncGeocoder.answers.add(found);
		map.getOnMapClickListener().onMapClick(new LatLng(48.8589, 2.3325));
		// settle lets the lookup finish and the new marker be added, as the second marker after
		// the Louvre.
		settle();
		Marker tapped = map.getMarkers().get(1);
		assertEquals(2.3325, tapped.getPosition().longitude, 1e-9);
		act(map, tapped, 0);
		Intent save = next(screen);
		assertEquals(AddressEdit.class.getName(), save.getComponent().getClassName());
		// Address parts are passed as extras keyed by the field label strings; feature name "1"
		// and thoroughfare "Quai Voltaire" join with a space into the street.
		assertEquals("1 Quai Voltaire", save.getStringExtra(screen.getString(R.string.label_street)));
		assertEquals("Paris", save.getStringExtra(screen.getString(R.string.label_city)));

		// android.R.id.home is the Up item, and choosing it finishes the screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	/** The planner's map shows the trip's stops zoomed to fit; traffic and satellite toggle from the menu. */
	@Test
	public void showsATripsStops() {
		long tripId = store.addTrip("Tour");
		TripRepository.addStop(tripId, louvre);
		TripRepository.addStop(tripId, entry(store, "Orsay", "Rue de Lille", 48.86, 2.3266));
		Planner planner = start(Planner.class, new Intent(RuntimeEnvironment.getApplication(), Planner.class).putExtra("trip_id", tripId));
		menu(planner, R.string.menu_show_map);
		MapDisplay screen = start(MapDisplay.class, next(planner));
		GoogleMap map = map(screen);
		assertEquals("Tour", screen.getTitle().toString());
		assertEquals(2, map.getMarkers().size());
		// The bounds are the smallest box around both stops: Orsay (48.86, 2.3266) is the
		// south-west corner and the Louvre (48.8606, 2.3376) the north-east.
		LatLngBounds bounds = map.getCamera().bounds;
		assertEquals(48.86, bounds.southwest.latitude, 1e-9);
		assertEquals(2.3266, bounds.southwest.longitude, 1e-9);
		assertEquals(48.8606, bounds.northeast.latitude, 1e-9);
		assertEquals(2.3376, bounds.northeast.longitude, 1e-9);

		shadowOf(screen).clickMenuItem(R.string.menu_map_traffic);
		assertTrue(map.isTrafficEnabled());
		// The satellite item sets MAP_TYPE_HYBRID, not MAP_TYPE_SATELLITE.
		shadowOf(screen).clickMenuItem(R.string.menu_map_satellite);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
	}

	/** The map of no address or trip opens on my location; before a fix it opens and stays put. */
	@Test
	public void opensWithoutALocationFix() {
		MapDisplay screen = start(MapDisplay.class, new Intent(RuntimeEnvironment.getApplication(), MapDisplay.class));
		assertTrue(map(screen).getMarkers().isEmpty());
		// Without a known location the camera is never moved, so getCamera stays null and no
		// marker is added.
		assertNull(map(screen).getCamera());
	}
}
