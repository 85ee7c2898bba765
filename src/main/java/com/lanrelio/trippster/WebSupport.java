/*
 * Shows the web page named by the intent's url extra in a WebViewer with window progress, and adds
 * the optional title extra to the activity title. It manages an ad banner through AdBanner. The
 * banner is loaded in onCreate, hidden in onResume once ads are purchased, and replaced on
 * configuration changes. The action bar home button returns to Main.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.gms.ads.AdView;
import com.lanrelio.library.views.WebViewer;

/**
 * Presents Trippster web support pages.
 */
public class WebSupport extends Activity {

    private AdView adView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.web_support);
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActionBar().setHomeButtonEnabled(true);
        }
        
        adView = (AdView)findViewById(R.id.adview);
        AdBanner.loadAds(adView);
        
        final String title = getIntent().getStringExtra("title");
        if (title != null && title.length() > 0) {
            // For example, an activity title of Help with the extra FAQ becomes Help FAQ.
            setTitle(String.format("%s %s", getTitle(), title));
        }
        
        WebViewer webViewer = (WebViewer) findViewById(R.id.web_viewer);
        webViewer.setProgressInterface(new WebProgressBridge(this));
        webViewer.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdBanner.removeAdsIfPurchased(adView);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The returned view is kept because reloadAds destroys the old one when it replaces it;
        // the result is null when no banner was showing.
        adView = AdBanner.reloadAds(adView);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                Intent intent = new Intent(this, Main.class);
                // CLEAR_TOP finishes the activities above an existing Main instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
          default:
              // call super handler; may be one from a fragment
              bReturn = super.onOptionsItemSelected(item);
              break;
        }

        return bReturn;
    }

}
