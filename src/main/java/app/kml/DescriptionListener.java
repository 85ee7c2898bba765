/*
 * Hands the finished element text to Placemark.setDescription, which strips CDATA markers and HTML
 * from it before storing it.
 */
package app.kml;

import android.sax.EndTextElementListener;

public final class DescriptionListener implements EndTextElementListener {
    private final Placemark placemark;
    final KmlSource parser;

    public DescriptionListener(KmlSource parser, Placemark placemark) {
        this.parser = parser;
        this.placemark = placemark;
    }

    @Override
    public final void end(String text) {
        this.placemark.setDescription(text);
    }
}
