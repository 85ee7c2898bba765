package com.google.android.gms.internal;

import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Mobile Ads view manager that AdView.java drives (shrunk name s_2). From a
 * layout it reads the adSize (SMART_BANNER) and adUnitId attributes that the app's layouts set.
 */
public final class s_2 {
	public final AdRegistry a = new AdRegistry();
	public AdListener b;
	public AdManager c;
	public AdSize[] d;
	public String e;
	public final ViewGroup f;
	/** The app-event listener; the app never sets one. */
	public Object g;

	public s_2(ViewGroup view) {
		f = view;
	}

	public s_2(ViewGroup view, AttributeSet attrs) {
		f = view;
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			if ("adSize".equals(name)) {
				if ("SMART_BANNER".equals(attrs.getAttributeValue(i))) {
					d = new AdSize[] { AdSize.SMART_BANNER };
				}
			} else if ("adUnitId".equals(name)) {
				int id = attrs.getAttributeResourceValue(i, 0);
				e = id != 0 ? view.getContext().getString(id) : attrs.getAttributeValue(i);
			}
		}
	}

	/** The ad size, or null before one is set. */
	public final AdSize a() {
		return d != null ? d[0] : null;
	}
}
