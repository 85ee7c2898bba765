package com.lanrelio.trippster;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.lanrelio.trippster.fragments.AddressSearchFragment;

/**
 * Search screen with a details pane and an ad banner; new search intents reuse this instance.
 */
public class AddressSearch extends FragmentActivity {

	// The ad view.
	private AdView adView;
	
	// (non-Javadoc)
	// @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_search);
		
		// Set details fragment layout weight.
		setDetailsWeight(getResources().getConfiguration().orientation);
		
		// Find ad view and load ads.
		adView = (AdView) findViewById(R.id.adview);
		AdBanner.loadAds(adView);
		
		// Set display home as up, when applicable.
		if (ScreenUtils.hasActionBar(this)) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Check if ads have been purchased.
		AdBanner.removeAdsIfPurchased(adView);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Set details fragment layout weight.
		setDetailsWeight(newConfig.orientation);
		
		// Reload the ads.
		adView = AdBanner.reloadAds(adView);
	}
	
	// (non-Javadoc)
	// @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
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
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Store the new intent.
		setIntent(intent);
		
		// Let the search fragment handle the intent.
		FragmentManager manager = getSupportFragmentManager();
		if (manager != null) {
			// The search fragment may not be attached yet, in which case the intent is only
			// stored.
			AddressSearchFragment fragment = (AddressSearchFragment) manager.findFragmentById(R.id.fragment_content);
			if (fragment != null) {
				fragment.handleIntent(intent);
			}
		}
	}
	
	/**
	 * Sets the weight of the details view.
	 * 
	 * @param orientation The orientation.
	 */
	private void setDetailsWeight(int orientation) {
		// Find details view and set layout weight.
		View detailsContainer = findViewById(R.id.fragment_details);
		if (detailsContainer != null) {
			// Landscape gives the details pane weight 2.0 and portrait 1.25.
			float weight = orientation == Configuration.ORIENTATION_LANDSCAPE ? 2.0f : 1.25f;
			ViewGroup.LayoutParams params = detailsContainer.getLayoutParams();
			detailsContainer.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height, weight));
		}
	}
}
