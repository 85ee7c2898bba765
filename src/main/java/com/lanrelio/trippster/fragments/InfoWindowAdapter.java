/*
 * Supplies info window content from a single view that is inflated once in the constructor and
 * reused for every marker.
 */
package com.lanrelio.trippster.fragments;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lanrelio.trippster.R;

final class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public InfoWindowAdapter(MapDisplayFragment fragment) {
        mapFragment = fragment;

        bubble = mapFragment.activity.getLayoutInflater().inflate(R.layout.map_display_bubble, null);
    }

    private final View bubble;
    final MapDisplayFragment mapFragment;

	@Override
	public View getInfoWindow(Marker marker) {
		// Each call overwrites both fields, and a null title or snippet becomes empty text, so no
		// text from an earlier marker remains.
		TextView title = (TextView)bubble.findViewById(R.id.text_title);
    	TextView text = (TextView)bubble.findViewById(R.id.text_snippet);
    	title.setText(marker.getTitle() != null ? marker.getTitle() : "");
    	text.setText(marker.getSnippet() != null ? marker.getSnippet() : "");
        return bubble;
	}

}
