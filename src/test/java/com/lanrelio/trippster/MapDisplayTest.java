package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapDisplayTest {

	private Application app;
	private TripRepository repository;
	private final List<ActivityController<MapDisplay>> screens = new ArrayList<ActivityController<MapDisplay>>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		repository = new TripRepository(app);
	}

	@After
	public void tearDown() {
		for (ActivityController<MapDisplay> screen : screens) {
			screen.destroy();
		}
		repository.release();
	}

	private long entry(String name, double latitude, double longitude) {
		Place place = new Place(-1, name);
		place.address.setLatitude(latitude);
		place.address.setLongitude(longitude);
		return repository.insertEntry(place);
	}

	private MapDisplay open(Intent intent) {
		screens.add(Robolectric.buildActivity(MapDisplay.class, intent.setClass(app, MapDisplay.class)).setup());
		return screens.get(screens.size() - 1).get();
	}

	/** Waits for the loader thread to put the markers on the map. */
	private static GoogleMap map(MapDisplay screen, int markers) {
		GoogleMap map = ((MapView) screen.findViewById(R.id.mapview)).getMap();
		for (int i = 0; i < 100 && map.getMarkers().size() < markers; i++) {
			try { Thread.sleep(50); } catch (InterruptedException e) { }
			shadowOf(Looper.getMainLooper()).idle();
		}
		return map;
	}

	/** J20: an address's map button opens MapDisplay with its marker; a tap adds one; Up goes back. */
	@Test
	public void showsAnAddress() {
		MapDisplay screen = open(new Intent().putExtra("addrbook_id", entry("Louvre", 48.8606, 2.3376)));
		GoogleMap map = map(screen, 1);
		assertEquals(1, map.getMarkers().size());
		assertEquals("Louvre", map.getMarkers().get(0).c());
		assertEquals(48.8606, map.getMarkers().get(0).b().b, 1e-9);

		// A tap on the map adds a marker there.
		map.a.mapClickListener.listener.a(new LatLng(48.861, 2.335));
		map = map(screen, 2);
		assertEquals(2, map.getMarkers().size());
		assertEquals(2.335, map.getMarkers().get(1).b().c, 1e-9);

		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	/** J20: a trip's map shows its stops zoomed to fit; traffic and satellite toggle from the menu. */
	@Test
	public void showsATripsStops() {
		long tripId = repository.addTrip("Tour");
		TripRepository.addStop(tripId, entry("Louvre", 48.8606, 2.3376));
		TripRepository.addStop(tripId, entry("Orsay", 48.86, 2.3266));
		MapDisplay screen = open(new Intent().putExtra("trip_id", tripId));
		GoogleMap map = map(screen, 2);
		assertEquals("Tour", screen.getTitle().toString());
		assertEquals(2, map.getMarkers().size());
		LatLngBounds bounds = map.getCamera().bounds;
		assertEquals(48.86, bounds.southwest.b, 1e-9);
		assertEquals(2.3266, bounds.southwest.c, 1e-9);
		assertEquals(48.8606, bounds.northeast.b, 1e-9);
		assertEquals(2.3376, bounds.northeast.c, 1e-9);

		shadowOf(screen).clickMenuItem(R.string.menu_map_traffic);
		assertTrue(map.b());
		shadowOf(screen).clickMenuItem(R.string.menu_map_satellite);
		assertEquals(4, map.a());
	}
}
