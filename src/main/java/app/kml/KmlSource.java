/*
 * Holds a KML source, which is a file path or a URL, together with a SAX root element for the KML
 * 2.2 namespace that listeners attach to.
 */
package app.kml;

import android.sax.RootElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class KmlSource {
    public final String source;
    public final RootElement root = new RootElement("http://earth.google.com/kml/2.2", "kml");

    public KmlSource(File kmlFile) {
        this(kmlFile.getAbsolutePath());
    }

    public KmlSource(String source) {
        this.source = source;
    }

    /**
     * Null gives null; text starting with "http" in any letter case, "https" included, opens a URL
     * connection, and anything else opens a local file stream.
     */
    public static InputStream openStream(String source) throws IOException {
        return source == null ? null : source.toLowerCase().startsWith("http") ? (new URL(source)).openConnection().getInputStream() : new FileInputStream(source);
    }
}
