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

	/** onCreate. */
	public final void a(Bundle savedInstanceState) {
	}

	/** onResume. */
	public final void a() {
	}

	/** onPause. */
	public final void b() {
	}

	/** onDestroy. */
	public final void c() {
	}

	public final GoogleMap getMap() {
		return map;
	}
}
