package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps MapView (Play Services maps cannot be had here): a plain view that
 * draws nothing and holds one GoogleMap that keeps what the app gives it.
 */
public class MapView extends FrameLayout {
	private final GoogleMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new GoogleMap(context);
	}

	public final void onCreate(Bundle savedInstanceState) {
	}

	public final void onResume() {
	}

	public final void onPause() {
	}

	public final void onDestroy() {
	}

	/**
	 * Never null; the library's getMap may return null.
	 */
	public final GoogleMap getMap() {
		return map;
	}
}
