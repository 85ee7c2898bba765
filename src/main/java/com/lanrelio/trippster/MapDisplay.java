package com.lanrelio.trippster;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.Window;

import com.lanrelio.trippster.fragments.MapDisplayFragment;

/**
 * Single-pane host for the map display fragment, showing one address ("addrbook_id") or the stops
 * of a trip ("trip_id").
 */
public class MapDisplay extends FragmentActivity {
	
	/**
	 * The window feature has to be requested before any content is set, so it comes before the
	 * fragment is added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fragment shows the indeterminate progress while it loads.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		// Create and add the map fragment; after a restart the fragment manager restores it.
		if (savedInstanceState == null) {
			// When both extras are present "addrbook_id" wins. A missing id is passed on as -1.
			MapDisplayFragment fragment = getIntent().hasExtra("addrbook_id")
					? MapDisplayFragment.newAddressInstance(getIntent().getLongExtra("addrbook_id", -1))
					: MapDisplayFragment.newTripInstance(getIntent().getLongExtra("trip_id", -1));
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
		
		// Set display home as up, when applicable.
		if (ScreenUtils.hasActionBar(this)) {
			// Up navigation just goes back, as handled below.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	/**
	 * Only the home item is handled here; everything else goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
