package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Mobile Ads AdSize: only the smart banner, sized as the real one (full screen
 * width; 32, 50 or 90 dp high by screen height).
 */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidthInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		if (width == -1) {
			return metrics.widthPixels;
		}
		return (int) (width * metrics.density + 0.5f);
	}

	public final int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int dp = height;
		if (height == -2) {
			float screenHeight = metrics.heightPixels / metrics.density;
			dp = screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90;
		}
		return (int) (dp * metrics.density + 0.5f);
	}
}
