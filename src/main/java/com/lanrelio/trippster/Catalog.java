package com.lanrelio.trippster;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Catalog screen with a details pane whose weight depends on orientation, plus an ad banner.
 */
public class Catalog extends FragmentActivity {
	
	// The ad view.
	private AdView adView;
	
	// (non-Javadoc)
	// @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog);
		
		// Set details fragment layout weight.
		setDetailsWeight(getResources().getConfiguration().orientation);

		// Find ad view and load ads.
		adView = (AdView) findViewById(R.id.adview);
		AdBanner.loadAds(adView);
		
		// Set home button enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The action bar home button is only enabled from API 14 on.
			getActionBar().setHomeButtonEnabled(true);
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
				Intent intent = new Intent(this, Main.class);
				// NEW_TASK is combined with CLEAR_TOP here, while AddressBook uses CLEAR_TOP
				// alone.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
                break;
		}
		return result;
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
			// Landscape gives the details pane weight 2.0 and portrait 1.25; nothing changes when
			// the layout has no details container.
			float weight = orientation == Configuration.ORIENTATION_LANDSCAPE ? 2.0f : 1.25f;
			ViewGroup.LayoutParams params = detailsContainer.getLayoutParams();
			detailsContainer.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height, weight));
		}
	}
}
