/*
 * Holds one contact as strings plus a Location, and flattens it into a CSV row. The setters clean
 * raw values: null becomes an empty string, text is trimmed except for notes, and coordinates that
 * do not parse become 0. toRow emits the fields in the same order as HEADERS, so the header array
 * and each row line up column for column.
 */
package app.contacts;

import android.location.Location;

import java.util.ArrayList;

public final class Contact {
    /**
     * Twelve column titles, in the same order as the values added in toRow, so adding a field
     * means changing both.
     */
    public static final String[] HEADERS = new String[]{"Name", "Mobile Phone", "E-mail Address", "Web Page", "Notes", "Home Street", "Home City", "Home State", "Home Postal Code", "Home Country", "Latitude", "Longitude"};
    public String name = "";
    public String mobilePhone = "";
    public String email = "";
    public String webPage = "";
    public String notes = "";
    public String street = "";
    public String city = "";
    public String state = "";
    public String postalCode = "";
    public String country = "";
    public Location location;

    public Contact() {
        // The Location starts at latitude and longitude 0, which hasLocation reads as no position
        // until a coordinate setter changes it.
        this.location = new Location("dummyprovider");
    }

    public final String[] toRow() {
        ArrayList row = new ArrayList();
        row.add(this.name);
        row.add(this.mobilePhone);
        row.add(this.email);
        row.add(this.webPage);
        row.add(this.notes);
        row.add(this.street);
        row.add(this.city);
        row.add(this.state);
        row.add(this.postalCode);
        row.add(this.country);
        // Without a position, two empty cells keep the row at twelve columns; with one,
        // coordinates print in Double.toString form, such as 51.5.
        if (this.hasLocation()) {
            row.add(Double.toString(this.location.getLatitude()));
            row.add(Double.toString(this.location.getLongitude()));
        } else {
            row.add("");
            row.add("");
        }

        return (String[]) row.toArray(new String[row.size()]);
    }

    /**
     * Only the exact point (0, 0) counts as missing, so latitude 0 with longitude 5 still returns
     * true.
     */
    public final boolean hasLocation() {
        return this.location.getLatitude() != 0.0D || this.location.getLongitude() != 0.0D;
    }

    public final void setName(String name) {
        this.name = name != null ? name.trim() : "";
    }

    public final void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone != null ? mobilePhone.trim() : "";
    }

    public final void setEmail(String email) {
        this.email = email != null ? email.trim() : "";
    }

    public final void setWebPage(String webPage) {
        this.webPage = webPage != null ? webPage.trim() : "";
    }

    /**
     * Unlike the other text setters, notes keep their leading and trailing whitespace.
     */
    public final void setNotes(String notes) {
        this.notes = notes != null ? notes : "";
    }

    public final void setStreet(String street) {
        this.street = street != null ? street.trim() : "";
    }

    public final void setCity(String city) {
        this.city = city != null ? city.trim() : "";
    }

    public final void setState(String state) {
        this.state = state != null ? state.trim() : "";
    }

    public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode != null ? postalCode.trim() : "";
    }

    public final void setCountry(String country) {
        this.country = country != null ? country.trim() : "";
    }

    /**
     * Null, or text that does not parse as a double such as "abc", stores 0; the text is trimmed
     * first, so " 12.5 " stores 12.5.
     */
    public final void setLatitude(String latitude) {
        try {
            this.location.setLatitude(latitude != null ? Double.parseDouble(latitude.trim()) : 0.0D);
        } catch (NumberFormatException e) {
            this.location.setLatitude(0.0D);
        }

    }

    public final void setLongitude(String longitude) {
        try {
            this.location.setLongitude(longitude != null ? Double.parseDouble(longitude.trim()) : 0.0D);
        } catch (NumberFormatException e) {
            this.location.setLongitude(0.0D);
        }

    }
}
