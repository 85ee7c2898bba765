package com.lanrelio.trippster.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import com.lanrelio.trippster.AdBanner;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import app.location.LocationHelper;
import app.location.AddressLocation;

import java.util.HashMap;

/**
 * Fragment that displays trip stops on a map.
 */
public final class MapDisplayFragment extends Fragment {

    // Density and font size
    static float density = 0;
    static int markerFontSize = 0;

    // Keys to pass along details about the trip to be displayed on the map
    private static final String TRIP_KEY = "trip_id";
    private static final String ADDRESS_KEY = "addrbook_id";
    private static final String SELECTED_KEY = "selected";

    // References to the different objects
    Activity activity;
    private ViewGroup rootView;
    private AdView adView;
    private MapView mapView;
    GoogleMap map;
    HashMap<String, AddressLocation> markerPlaces;
    HashMap<String, Long> markerTripIds;
    HashMap<Long, Integer> markerPositions;
    TripRepository tripDb;

    // Displayed address
    long addrBookId = -1;

    // Displayed trip
    long tripId = -1;

    // The selected index, only applicable if a trip is being displayed
    int selectedIndex = -1;

    // Used to determine if the device is tablet sized
    private boolean hasDetails;

    /**
     * Create a new instance of this fragment that can be used to display a given address on a map.
     */
    public static MapDisplayFragment newAddressInstance(final long addrBookId) {
        final MapDisplayFragment fragment = new MapDisplayFragment();
        final Bundle args = new Bundle();
        args.putLong(ADDRESS_KEY, addrBookId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a new instance of this fragment that can be used to display a given trip ID on a map.
     */
    public static MapDisplayFragment newTripInstance(final long tripId) {
        final MapDisplayFragment fragment = new MapDisplayFragment();
        final Bundle args = new Bundle();
        args.putLong(TRIP_KEY, tripId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a new instance of this fragment that can be used to display a given trip ID on a map.
     * Differs from newTripInstance() by also marking a stop as "selected".
     */
    public static MapDisplayFragment newSelectedTripInstance(final long tripId,
            final int position) {
        final MapDisplayFragment fragment = new MapDisplayFragment();
        final Bundle args = new Bundle();
        args.putLong(TRIP_KEY, tripId);
        args.putInt(SELECTED_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle b) {
        super.onCreate(b);

        // Get the current activity
        activity = getActivity();

        // Get a reference to the database
        tripDb = new TripRepository(activity);

        // Create a maps for all the markers
        markerTripIds = new HashMap();
        markerPlaces = new HashMap();
        markerPositions = new HashMap();

        // Store the current device density and marker font size
        density = activity.getResources().getDisplayMetrics().density;
        markerFontSize = activity.getResources().getDimensionPixelSize(R.dimen.marker_font_size);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle b) {
        // If no container has been provided return null
        if (container == null) {
            return null;
        }

        // Let the superclass create its view first
        super.onCreateView(inflater, container, b);

        // Create the view that will be displayed and return it
        rootView = (ViewGroup) inflater.inflate(R.layout.map_display, container, false);

        // Get a reference to the advertisement view
        adView = (AdView) rootView.findViewById(R.id.adview);

        // Set up click listeners for the buttons
        final ImageButton trafficButton = (ImageButton) rootView.findViewById(R.id.button_traffic);
        final ImageButton satelliteButton = (ImageButton)
            rootView.findViewById(R.id.button_satellite);
        trafficButton.setOnClickListener(new TrafficToggleListener(this));
        satelliteButton.setOnClickListener(new MapTypeToggleListener(this));

        // Get a reference to the MapView and initialize it
        mapView = (MapView) rootView.findViewById(R.id.mapview);
        // The saved state is handed to the MapView before it is used.
        mapView.onCreate(b);
        mapView.onResume();

        // Load any data sent to the Map
        if (getArguments().containsKey(ADDRESS_KEY)) {
            addrBookId = getArguments().getLong(ADDRESS_KEY, -1);
        } else if (getArguments().containsKey(TRIP_KEY)) {
            tripId = getArguments().getLong(TRIP_KEY, -1);
            selectedIndex = getArguments().getInt(SELECTED_KEY, -1);

            // Set the title
            activity.setTitle(tripDb.getTripName(tripId));
        }

        // Return the root view
        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle b) {
        super.onViewCreated(view, b);

        // Get a reference to the Google Map
        map = mapView.getMap();

        // When no map is available no listeners are attached and no loading starts.
        if (map != null) {
            // Enable the map settings
            UiSettings settings = map.getUiSettings();
            settings.setCompassEnabled(true);
            settings.setMyLocationButtonEnabled(true);
            map.setMyLocationEnabled(true);

            map.setInfoWindowAdapter(new InfoWindowAdapter(this));

            // Listen for clicks on the map to geocode the nearest address
            map.setOnMapClickListener(new MapTapGeocoder(this));

            map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));

            // Show the progress and load the data once the map view has been laid out
            activity.setProgressBarIndeterminateVisibility(true);
            mapView.post(new AsyncLoadRunnable(this));
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Check if the device has details
        final View detailsView = activity.findViewById(R.id.fragment_details);
        // Two-pane layout is detected by a visible details view, which decides between buttons and
        // ads.
        hasDetails = detailsView != null && detailsView.getVisibility() == View.VISIBLE;
        // Without the details pane the traffic and satellite buttons stay hidden, so the options
        // menu offers the toggles instead.
        setHasOptionsMenu(!hasDetails);

        // Load / Remove any ads
        if (hasDetails) {
            // Show the buttons
            rootView.findViewById(R.id.layout_buttons).setVisibility(View.VISIBLE);
            AdBanner.removeAds(adView);
        } else {
            AdBanner.loadAds(adView);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Resume the map
        mapView.onResume();

        // Prime the location look up
        LocationHelper.resetLookup();

        // Remove the ads
        if (!hasDetails) {
            AdBanner.removeAdsIfPurchased(adView);
        }
    }

    @Override
    public final void onPause() {
        // Pause the map
        mapView.onPause();

        // Cancel the geocoding requests
        LocationHelper.cancelGeocoding();
        LocationHelper.cancelLookup();

        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Destroy the map
        mapView.onDestroy();

        // Release the reference to the database
        TripRepository.release();

        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reload the adView only if it is visible
        if (!hasDetails) {
            adView = AdBanner.reloadAds(adView);
        }
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.map_display, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.string.menu_map_traffic:
                // Toggle the traffic layer programmatically
                map.setTrafficEnabled(!map.isTrafficEnabled());
                break;
            case R.string.menu_map_satellite:
                // Toggle between the normal and the hybrid map type
                map.setMapType(map.getMapType() != GoogleMap.MAP_TYPE_NORMAL
                    ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_HYBRID);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Get a title for a marker from the given address.
     */
    static String addressTitle(final MapDisplayFragment fragment, final Address address) {
        // Street name first, then feature name, then a localized "unknown" label, so the title is
        // never empty.
        if (address != null) {
            if (address.getThoroughfare() != null && address.getThoroughfare().length() > 0) {
                return address.getThoroughfare();
            }
            if (address.getFeatureName() != null && address.getFeatureName().length() > 0) {
                return address.getFeatureName();
            }
        }
        return fragment.getString(R.string.label_unknown);
    }

    /**
     * Convert a map point into a Location.
     */
    static Location locationFromLatLng(final LatLng point) {
        // A Location needs a provider name; only the coordinates matter here.
        final Location location = new Location("dummyprovider");
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        return location;
    }

    /**
     * Load the address or the trip stops and hand them over to the UI thread.
     */
    static void loadMarkers(final MapDisplayFragment fragment) {
        try {
            if (fragment.addrBookId > -1) {
                final Place entry = fragment.tripDb.getEntry(
                    fragment.addrBookId);
                LatLng point;
                if (entry.address.hasCoordinates()) {
                    point = new LatLng(entry.address.getLatitude(), entry.address.getLongitude());
                } else {
                    final Location location = LocationHelper.getLocationFromAddress(
                        fragment.activity, entry.address);
                    point = new LatLng(location.getLatitude(), location.getLongitude());
                }
                // A point of exactly 0,0 is treated as a failed lookup.
                if (point.latitude == 0.0 && point.longitude == 0.0) {
                    fragment.activity.runOnUiThread(new GeocodeErrorRunnable(fragment, entry));
                } else {
                    fragment.activity.runOnUiThread(new AddMarkerRunnable(fragment, point, entry));
                }
            } else if (fragment.tripId > -1) {
                final LatLngBounds.Builder bounds = LatLngBounds.builder();
                final Cursor cursor = fragment.tripDb.getStopsForTrip(fragment.tripId);
                // One-element array so marker runnables on the UI thread can record the selected
                // marker for the zoom step.
                final Marker[] selectedMarker = new Marker[1];
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            final long addrId = cursor.getLong(
                                cursor.getColumnIndexOrThrow("addrbook_id"));
                            final int position = cursor.getInt(
                                cursor.getColumnIndexOrThrow("position"));
                            final String name = cursor.getString(
                                cursor.getColumnIndexOrThrow("name"));
                            final AddressLocation place = fragment.tripDb.readAddress(cursor);
                            LatLng point;
                            if (place.hasCoordinates()) {
                                point = new LatLng(place.getLatitude(), place.getLongitude());
                            } else {
                                final Location location = LocationHelper.getLocationFromAddress(
                                    fragment.activity, place);
                                point = new LatLng(location.getLatitude(), location.getLongitude());
                            }
                            // Checked after the lookup so a cancel during a slow geocode stops the
                            // loop before adding a marker.
                            if (LocationHelper.isLookupCancelled()) {
                                break;
                            }
                            if (point.latitude == 0.0 && point.longitude == 0.0) {
                                continue;
                            }

                            // Extend the bounds to include the point
                            bounds.include(point);
                            fragment.activity.runOnUiThread(new AddStopMarkerRunnable(fragment,
                                point, name, place, position, addrId, selectedMarker));
                        }
                    } finally {
                        // Closed even on exceptions or cancel.
                        cursor.close();
                    }
                }
                // No zoom after a cancel, since the fragment is going away.
                if (!LocationHelper.isLookupCancelled()) {
                    fragment.activity.runOnUiThread(
                        new ZoomToBoundsRunnable(fragment, bounds, selectedMarker));
                }
            } else {
                fragment.activity.runOnUiThread(new MoveToLocationRunnable(fragment));
            }
        } finally {
            fragment.activity.runOnUiThread(new HideProgressRunnable(fragment));
        }
    }
}
