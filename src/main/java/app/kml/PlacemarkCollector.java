/*
 * Runs when a placemark element ends: it keeps a copy if the placemark has a location, then resets
 * the shared Placemark, which the text listeners fill again for the next element.
 */
package app.kml;

import android.sax.EndElementListener;

import java.util.ArrayList;

public final class PlacemarkCollector implements EndElementListener {
    private final ArrayList placemarks;
    private final Placemark placemark;
    final KmlSource parser;

    public PlacemarkCollector(KmlSource parser, Placemark placemark, ArrayList placemarks) {
        this.parser = parser;
        this.placemark = placemark;
        this.placemarks = placemarks;
    }

    @Override
    public final void end() {
        if (this.placemark.hasLocation()) {
            this.placemarks.add(this.placemark.copy());
        }

        this.placemark.reset();
    }
}
