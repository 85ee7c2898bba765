/*
 * Appends each ended element's trimmed text to a shared StringBuilder with no separator, so "ab"
 * then "cd" gives "abcd"; null appends nothing.
 */
package app.kml;

import android.sax.EndTextElementListener;

public final class TextAppender implements EndTextElementListener {
    private final StringBuilder builder;
    final KmlSource parser;

    public TextAppender(KmlSource parser, StringBuilder builder) {
        this.parser = parser;
        this.builder = builder;
    }

    @Override
    public final void end(String text) {
        this.builder.append(text != null ? text.trim() : "");
    }
}
