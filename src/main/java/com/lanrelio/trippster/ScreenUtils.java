/*
 * Static helpers that gate UI features on API level 11 (Honeycomb) and on screen size.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Helpers for screen features
 */
public final class ScreenUtils {
    /** Checks for Honeycomb or later and an action bar on the activity. */
    public static boolean hasActionBar(Activity context) {
        // The SDK check runs first, so getActionBar, which arrived with Honeycomb, is never called
        // on older devices.
        return isHoneycombOrLater() && context.getActionBar() != null;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isLargeLayout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Configuration c = activity.getResources().getConfiguration();
            // Only extra-large layouts count, so a large screen returns false.
            return c.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE);
        } else {
            return false;
        }
    }
}
