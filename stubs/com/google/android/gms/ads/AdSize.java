package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads AdSize: only the smart banner the app uses, as wide as the screen
 * and 50 dp high.
 */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}

	public final int getWidthInPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public final int getHeightInPixels(Context context) {
		// Fixed at 50 dp; the library gives 32, 50 or 90 dp by screen height.
		return (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
