package com.lanrelio.trippster.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import graphics.BitmapUtils;

/**
 * Wraps a flag drawable that subclasses set, and can draw a number over it.
 */
class MarkerIcon {

    MarkerIcon(MapDisplayFragment fragment) {
        mapFragment = fragment;
    }

    protected Drawable drawable;
    final MapDisplayFragment mapFragment;

    /**
     * Gets the Bitmap representing this marker.
     */
    public Bitmap getBitmap() {
    	return BitmapUtils.toBitmap(drawable);
    }

    /**
     * Gets the Drawable representing this marker.
     */
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Gets a Drawable representing this marker with the specified number.
     */
    public Drawable getNumberedDrawable(int number) {
        // Layer 0 is the flag and layer 1 the number, drawn at the flag's size so the two line up.
        Drawable[] layers = new Drawable[2];
        layers[0] = drawable;
        layers[1] = new NumberedMarkerDrawable(mapFragment, number,
            drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new LayerDrawable(layers);
    }

}
