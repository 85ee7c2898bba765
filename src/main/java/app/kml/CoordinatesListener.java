/*
 * Forwards the text of the bound element, once that element ends, to Placemark.setCoordinates on
 * the placemark given at construction.
 */
package app.kml;

import android.sax.EndTextElementListener;

public final class CoordinatesListener implements EndTextElementListener {
    private final Placemark placemark;
    final KmlSource parser;

    public CoordinatesListener(KmlSource parser, Placemark placemark) {
        this.parser = parser;
        this.placemark = placemark;
    }

    @Override
    public final void end(String text) {
        this.placemark.setCoordinates(text);
    }
}
