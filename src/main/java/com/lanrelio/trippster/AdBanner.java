/*
 * Shows, hides and replaces banner ad views depending on whether the NO_ADS product is unlocked in
 * the trip repository. Each public method only logs a warning when given a null view. Each also
 * checks the view's visibility first, so the repository is opened only when the banner's state
 * could change. A single AdRequest, built from the last known location and the test device list,
 * is cached in a static field and reused by loadAds and reloadAds. Repository handles are released
 * in finally blocks or an else branch once the unlock check has been made.
 */
package com.lanrelio.trippster;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.location.LocationHelper;
import com.lanrelio.trippster.data.TripRepository;

/**
 * Utility class to load, reload and remove AdView banners.
 *
 */
public final class AdBanner {
    
    /**
     * Built lazily on the first load or reload and then shared by every banner in the process. It
     * is never rebuilt, so the location it carries is the one known at that first build.
     */
    private static AdRequest adRequest;

    /**
     * Acts only on a banner that is not yet visible, so calling it again on a showing banner does
     * not reload it. Any exception from the repository or the load is logged and swallowed, and
     * the repository is released either way.
     */
    public static void loadAds(AdView adView) {
        if (adView == null) {
            Log.w("Trippster AdBanner", "null adView");
        } else if (adView.getVisibility() != View.VISIBLE) {
            Context context = adView.getContext();
            TripRepository tripDb = new TripRepository(context);
            try {
                if (!tripDb.isUnlocked(ProductType.NO_ADS)) {
                    // Initiate a generic request to load it with an ad.
                    if (adRequest == null) {
                        adRequest = buildAdRequest(context);
                    }
                    Log.d("Trippster AdBanner", "Loading Ads");
                    adView.loadAd( adRequest );
                    // Made visible only after loadAd returns, so an exception while building the
                    // request or loading leaves the view hidden, and a later call will try again.
                    adView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("Trippster AdBanner", e.toString());
            } finally {
                tripDb.release();
            }
        }
    }

    /**
     * Checks only a banner that is showing; a hidden one is left as it is, so the repository is
     * not opened once ads are gone.
     */
    public static void removeAdsIfPurchased(AdView adView) {
        if (adView == null) {
            Log.w("Trippster AdBanner", "null adView");
        } else if (adView.getVisibility() == View.VISIBLE) {
            TripRepository tripDb = new TripRepository(adView.getContext());
            try {
                if (tripDb.isUnlocked(ProductType.NO_ADS)) {
                    removeAds(adView);
                }
            } catch (Exception e) {
                Log.e("Trippster AdBanner", e.toString());
            } finally {
                tripDb.release();
            }
        }
    }

    /**
     * If ads are visible and not purchased away, replaces the ad view with a
     * new one and loads ads into it. Returns the replacement ad for further
     * use by the caller, or null.
     * 
     * @param adView the ad view currently shown
     * @return new ad view for caller to cache
     */
    public static AdView reloadAds(AdView adView) {
        // Stays null when the view is null or hidden, or when ads are unlocked, so a caller that
        // stores the result holds null afterwards.
        AdView ad = null;
        if (adView == null) {
            Log.w("Trippster AdBanner", "null adView");
        } else if (adView.getVisibility() == View.VISIBLE) {
            Context context = adView.getContext();
            TripRepository tripDb = new TripRepository(context);
            // isUnlocked runs outside the try, so an exception here skips the release and reaches
            // the caller.
            if (!tripDb.isUnlocked(ProductType.NO_ADS)) {
                ad = new AdView(context);
                try {
                    Log.d("Trippster AdBanner", "Reloading Ads after orientation change");
                    if (adRequest == null) {
                        adRequest = buildAdRequest(context);
                    }
                    // The old view's parent and layout params are read before the view is removed,
                    // so the new banner goes into the same container with the same sizing.
                    ViewGroup adLayout = (ViewGroup) adView.getParent();
                    ViewGroup.LayoutParams params = adView.getLayoutParams();
                    adLayout.removeView(adView);
                    adView.destroy();
                    
                    // The replacement is set up in code with the smart banner size, the admob_id
                    // string and the adview id, so findViewById(R.id.adview) still finds it.
                    ad.setAdSize(AdSize.SMART_BANNER);
                    ad.setAdUnitId(context.getString(R.string.admob_id));
                    ad.setId(R.id.adview);
                    ad.setVisibility(View.VISIBLE);
                    // Added already VISIBLE, so later removeAdsIfPurchased calls treat it as
                    // showing.
                    adLayout.addView(ad, params);
                    ad.loadAd(adRequest);
                } catch (Exception e) {
                    Log.e("Trippster AdBanner", e.toString());
                } finally {
                    tripDb.release();
                }
            } else {
                tripDb.release();
            }
        }
        return ad;
    }
    
    /**
     * Pauses and hides the banner without destroying or detaching it. A hidden view is skipped, so
     * repeated calls pause it only once.
     */
    public static void removeAds(AdView adView) {
        if (adView == null) {
            Log.w("Trippster AdBanner", "null adView");
        } else if (adView.getVisibility() == View.VISIBLE) {
            Log.d("Trippster AdBanner", "Removing Ads");
            adView.pause();
            adView.setVisibility(View.GONE);
        }
    }
    
    /*
     * Devices that receive test ads.
     */
    private static final String[] testDeviceIds = {AdRequest.DEVICE_ID_EMULATOR, "E2F26DA27032F7C41D3B11C660C6CF4A",
        "1E17F17442413B4E2C0FB0D1C5E1D5E1", "7F54E97BDB8C5DF9E3F9AF3B0F35C879", "9DB386D96B972AFE9FE8392EECFD26EF"};
    
    /**
     * Uses the last known location for targeting the request and registers every listed test
     * device id so those devices get test ads.
     */
    private static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        
        Location lastLocation = LocationHelper.getLastKnownLocation(context);

        builder.setLocation(lastLocation);
        
        for (int i=0; i < testDeviceIds.length; i++) {
            builder.addTestDevice(testDeviceIds[i]);
        }
        return builder.build();
    }
    
}
