/*
 * One parsed KML placemark, which the element listeners fill in place and PlacemarkCollector
 * copies out. The Location is transient, so writeObject and readObject carry latitude, longitude
 * and altitude by hand and must keep the same order. A point at (0, 0) counts as no location.
 */
package app.kml;

import android.location.Location;
import android.text.Html;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class Placemark
        implements Serializable {
    public String name = "";
    public String description = "";
    public transient Location location = new Location("dummyprovider");

    @Override
    protected final Object clone() {
        return copy();
    }

    public final void reset() {
        this.name = "";
        this.description = "";
        this.location.reset();
    }

    // Location is not serializable, so its coordinates are written in its place.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeDouble(this.location.getLatitude());
        out.writeDouble(this.location.getLongitude());
        out.writeDouble(this.location.getAltitude());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.location = new Location("dummyprovider");
        this.location.setLatitude(in.readDouble());
        this.location.setLongitude(in.readDouble());
        this.location.setAltitude(in.readDouble());
    }

    protected final Placemark copy() {
        Placemark placemark = new Placemark();
        placemark.name = this.name;
        placemark.description = this.description;
        // The copy constructor gives the copy its own Location, so its coordinates survive when
        // this instance is reset for the next placemark.
        placemark.location = new Location(this.location);
        return placemark;
    }

    public final boolean hasLocation() {
        return (this.location.getLatitude() != 0.0D) || (this.location.getLongitude() != 0.0D);
    }

    public final void setDescription(String text) {
        try {
            // For "<![CDATA[<b>Hi</b>]]>" the markers are removed, Html.fromHtml drops the tags
            // and "Hi" remains; null text throws here, and the catch stores an empty string.
            byte[] bytes = Html.fromHtml(text.trim().replace("<![CDATA[", "").replace("]]>", "")).toString().getBytes();
            int i = 0;
            int j = bytes.length;

            // Blank out control characters below tab
            while (i < j) {
                // Only bytes 0 to 8 are zeroed; multi-byte characters encode as negative bytes
                // under UTF-8 and are left as they are.
                if (bytes[i] >= 0 && bytes[i] < 9) {
                    bytes[i] = 0;
                }

                ++i;
            }

            this.description = (new String(bytes)).trim();
        } catch (Exception e) {
            this.description = text != null ? text.trim() : "";
        }

    }

    public final void setCoordinates(String text) {
        // KML lists longitude first: "151.2,-33.8,10" sets longitude 151.2, latitude -33.8 and
        // altitude 10. Missing parts become 0, and null text leaves the location unchanged.
        String[] coordinates = text == null ? null : text.split(",");
        if (coordinates != null) {
            try {
                this.location.setLongitude(coordinates.length > 0 ? Double.parseDouble(coordinates[0]) : 0.0D);
                this.location.setLatitude(coordinates.length > 1 ? Double.parseDouble(coordinates[1]) : 0.0D);
                this.location.setAltitude(coordinates.length > 2 ? Double.parseDouble(coordinates[2]) : 0.0D);
            } catch (Exception e) {
                // Any part that does not parse, such as "10 152" when a second tuple follows in
                // the same text, resets the whole location, so hasLocation turns false.
                this.location.reset();
            }

        }
    }
}
