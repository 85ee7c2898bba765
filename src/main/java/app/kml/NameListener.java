/*
 * Stores the ended element's text as the placemark name, trimmed, with null becoming an empty
 * string.
 */
package app.kml;

import android.sax.EndTextElementListener;

public final class NameListener implements EndTextElementListener {
    private final Placemark placemark;
    final KmlSource parser;

    public NameListener(KmlSource parser, Placemark placemark) {
        this.parser = parser;
        this.placemark = placemark;
    }

    @Override
    public final void end(String text) {
        this.placemark.name = text != null ? text.trim() : "";
    }
}
