package com.google.android.gms.internal;

import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Mobile Ads view manager that AdView.java drives. From a layout it reads the
 * adSize (SMART_BANNER) and adUnitId attributes that the app's layouts set.
 */
public final class AdViewManager {
	public final AdRegistry registry = new AdRegistry();
	public AdListener adListener;
	public AdManager adManager;
	public AdSize[] adSizes;
	public String adUnitId;
	public final ViewGroup adView;
	/** The app-event listener; the app never sets one. */
	public Object appEventListener;

	public AdViewManager(ViewGroup view) {
		adView = view;
	}

	public AdViewManager(ViewGroup view, AttributeSet attrs) {
		adView = view;
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			if ("adSize".equals(name)) {
				if ("SMART_BANNER".equals(attrs.getAttributeValue(i))) {
					adSizes = new AdSize[] { AdSize.SMART_BANNER };
				}
			} else if ("adUnitId".equals(name)) {
				int id = attrs.getAttributeResourceValue(i, 0);
				adUnitId = id != 0 ? view.getContext().getString(id) : attrs.getAttributeValue(i);
			}
		}
	}

	/** The ad size, or null before one is set. */
	public final AdSize getAdSize() {
		return adSizes != null ? adSizes[0] : null;
	}
}
