/*
 * Draws a stop's number as bold black text, to be layered over a flag icon of the given width and
 * height.
 */
package com.lanrelio.trippster.fragments;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

final class NumberedMarkerDrawable extends BitmapDrawable {

    public NumberedMarkerDrawable(MapDisplayFragment fragment, int number, int width, int height) {
        super();
        mapFragment = fragment;
        this.width = width;
        this.height = height;
        text = new StringBuilder().append(number).toString();
    }

    private final int height;
    final MapDisplayFragment mapFragment;
    private final String text;
    private final int width;

    @Override
	public void draw(Canvas canvas) {
        Paint paint = new Paint();
        // The anchor sits left of and above the icon's center, scaled by density. With width 40,
        // height 60 and density 2, it lands at x 15 and y 21. Width and height are divided as
        // integers, so a width of 41 halves to 20.
        float x = (width / 2) - (2.5f * MapDisplayFragment.density);
        float y = (height / 2) - (4.5f * MapDisplayFragment.density);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(MapDisplayFragment.markerFontSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.FILL);
        // Because the text is center-aligned, x marks the middle of the text and y marks its
        // baseline.
        canvas.drawText(text, x, y, paint);
    }
}
