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
 * Address list screen with a details pane whose width depends on orientation, plus an ad banner.
 */
public class AddressBook extends FragmentActivity {
	
	// The ad view.
	private AdView adView;
	
	// (non-Javadoc)
	// @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_book);
		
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
		// Checked again on every resume so the banner disappears as soon as an ad removal purchase
		// completes elsewhere.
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
				// CLEAR_TOP returns to an existing Main instance and drops the activities above
				// it, instead of stacking another Main.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
		// The details container exists only in layouts that have it, such as two-pane ones;
		// otherwise nothing changes.
		if (detailsContainer != null) {
			// Landscape gives the details pane weight 2.0 and portrait 1.25, so it takes a larger
			// share when the screen is wide.
			float weight = orientation == Configuration.ORIENTATION_LANDSCAPE ? 2.0f : 1.25f;
			ViewGroup.LayoutParams params = detailsContainer.getLayoutParams();
			// The original width and height are kept and only the weight is replaced.
			detailsContainer.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height, weight));
		}
	}
}
