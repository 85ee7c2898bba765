package com.lanrelio.trippster;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.lanrelio.trippster.fragments.AddressDetailFragment;

/**
 * Single-pane host for the address display fragment, used when details cannot be shown beside the
 * list.
 */
public class AddressDisplay extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Create display fragment.
		AddressDetailFragment fragment = AddressDetailFragment.newInstance(getIntent().getLongExtra("_id", -1));
		fragment.setStandalone(true);
		
		// Add the fragment, in place of one restored with the activity.
		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().replace(android.R.id.content, fragment).commit();
		
		// Set display home as up, when applicable.
		if (ScreenUtils.hasActionBar(this)) {
			// Up navigation just goes back, as handled below.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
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
