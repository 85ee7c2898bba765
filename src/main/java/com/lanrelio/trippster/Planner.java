package com.lanrelio.trippster;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Hosts the trip planner layout and its ad banner.
 */
public class Planner extends FragmentActivity {

    private AdView adView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner);
        // Applied at creation and on every configuration change, since this activity handles
        // rotation itself.
        setDetailsWeight(getResources().getConfiguration().orientation);
        adView = (AdView)findViewById(R.id.adview);
        AdBanner.loadAds(adView);
        // The action bar home button is only enabled from Ice Cream Sandwich on; older devices
        // skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume so a purchase made elsewhere hides the banner on return.
        AdBanner.removeAdsIfPurchased(adView);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        setDetailsWeight(config.orientation);
        // The returned view replaces the cached one; it is null when no reload happened, which
        // makes later ad calls here only log a warning.
        adView = AdBanner.reloadAds(adView);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                Intent intent = new Intent(this, Main.class);
                // Clears activities above the existing Main instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
          default:
              // call super handler; may be options menu from fragment
              bReturn = super.onOptionsItemSelected(item);
              break;
        }

        return bReturn;
    }

    /**
     * Gives the details pane a larger weight in landscape than in portrait.
     * 
     * @param orientation the current screen orientation
     */
    private void setDetailsWeight(int orientation) {
        // Portrait weight; landscape raises it to 2.0 so the details pane gets more width.
        float nWeight = 1.25f;

        View view = findViewById(R.id.fragment_details);
        // Layouts without a details pane (single pane) leave the weight alone.
        if (view != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                nWeight = 2.0f;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The width and height are kept; only the weight changes. This assumes the parent is a
            // LinearLayout.
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    params.width, params.height, nWeight));
        }
    }

}
