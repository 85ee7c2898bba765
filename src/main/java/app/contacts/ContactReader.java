/*
 * Opens a CSV contacts file and turns its first row into a ContactColumns map from each known
 * field to its column index. Header cells are matched after trimming and lower-casing, and several
 * export layouts are accepted, e.g. both "Home Street" and "Address 1 - Street". Only the header
 * row is consumed, so the CSVReader is left open on the first data row for callers to read the
 * rest with the index map.
 */
package app.contacts;

import au.com.bytecode.opencsv.CSVReader;

import java.io.FileReader;
import java.io.IOException;

public final class ContactReader {
    public final ContactColumns columns;
    public final CSVReader reader;

    public ContactReader(String contactsFile) throws IOException {
        // FileReader throws on a missing or unreadable file before any CSV reading starts, so
        // there is nothing to close in that case.
        this.reader = new CSVReader(new FileReader(contactsFile));
        try {
            // For an empty file readNext returns null, so readHeaders fails with a
            // NullPointerException, which the catch below handles like any other failure.
            this.columns = readHeaders(this.reader.readNext());
        } catch (Exception e) {
            // No reader is returned to close it, so it is closed here.
            this.reader.close();
            throw e;
        }
    }

    /**
     * Scans headers left to right; each cell sets at most one field, and unknown titles are
     * ignored. The guards treat -1 as an unmapped column, so a fallback title such as "Phone 1 -
     * Value" only fills a field that is still unmapped, while a primary title such as "Home Phone"
     * always overwrites. With ["Phone 1 - Value", "Home Phone"], homePhone ends as 1; with the
     * order reversed it stays 0.
     */
    private static ContactColumns readHeaders(String[] line) {
        int length = line.length;
        ContactColumns mapping = new ContactColumns();

        for (int i = 0; i < length; ++i) {
            String name = line[i].trim().toLowerCase();
            if (name.equals("name")) {
                // A single full-name column, no separate last name
                mapping.lastName = -1;
                mapping.name = i;
            } else if (name.equals("first name")) {
                mapping.name = i;
            } else if (name.equals("last name")) {
                mapping.lastName = i;
            } else if (name.equals("primary phone")) {
                mapping.primaryPhone = i;
            } else if (name.equals("mobile phone")) {
                mapping.mobilePhone = i;
            } else if (name.equals("home phone")) {
                mapping.homePhone = i;
            } else if (name.equals("home phone 2") && mapping.homePhone == -1) {
                mapping.homePhone = i;
            } else if (name.equals("phone 1 - value") && mapping.homePhone == -1) {
                mapping.homePhone = i;
            } else if (name.equals("business phone")) {
                mapping.businessPhone = i;
            } else if (name.equals("business phone 2") && mapping.businessPhone == -1) {
                mapping.businessPhone = i;
            } else if (name.equals("phone 2 - value") && mapping.businessPhone == -1) {
                mapping.businessPhone = i;
            } else if (name.equals("e-mail address")) {
                mapping.email = i;
            } else if (name.equals("e-mail 1 - value") && mapping.email == -1) {
                mapping.email = i;
            } else if (name.equals("e-mail 2 address")) {
                mapping.email2 = i;
            } else if (name.equals("e-mail 2 - value") && mapping.email2 == -1) {
                mapping.email2 = i;
            } else if (name.equals("web page")) {
                mapping.webPage = i;
            } else if (name.equals("website 1 - value") && mapping.webPage == -1) {
                mapping.webPage = i;
            } else if (name.equals("website 2 - value") && mapping.webPage == -1) {
                mapping.webPage = i;
            } else if (name.equals("notes")) {
                mapping.notes = i;
            } else if (name.equals("home street")) {
                mapping.homeStreet = i;
            } else if (name.equals("address 1 - street") && mapping.homeStreet == -1) {
                mapping.homeStreet = i;
            } else if (name.equals("home city")) {
                mapping.homeCity = i;
            } else if (name.equals("address 1 - city") && mapping.homeCity == -1) {
                mapping.homeCity = i;
            } else if (name.equals("home state")) {
                mapping.homeState = i;
            } else if (name.equals("address 1 - region") && mapping.homeState == -1) {
                mapping.homeState = i;
            } else if (name.equals("home postal code")) {
                mapping.homePostalCode = i;
            } else if (name.equals("address 1 - postal code") && mapping.homePostalCode == -1) {
                mapping.homePostalCode = i;
            } else if (name.equals("home country")) {
                mapping.homeCountry = i;
            } else if (name.equals("address 1 - country") && mapping.homeCountry == -1) {
                mapping.homeCountry = i;
            } else if (name.equals("home address")) {
                mapping.homeAddress = i;
            } else if (name.equals("address 1 - formatted") && mapping.homeAddress == -1) {
                mapping.homeAddress = i;
            } else if (name.equals("business street")) {
                mapping.businessStreet = i;
            } else if (name.equals("address 2 - street") && mapping.businessStreet == -1) {
                mapping.businessStreet = i;
            } else if (name.equals("business city")) {
                mapping.businessCity = i;
            } else if (name.equals("address 2 - city") && mapping.businessCity == -1) {
                mapping.businessCity = i;
            } else if (name.equals("business state")) {
                mapping.businessState = i;
            } else if (name.equals("address 2 - region") && mapping.businessState == -1) {
                mapping.businessState = i;
            } else if (name.equals("business postal code")) {
                mapping.businessPostalCode = i;
            } else if (name.equals("address 2 - postal code") && mapping.businessPostalCode == -1) {
                mapping.businessPostalCode = i;
            } else if (name.equals("business country")) {
                mapping.businessCountry = i;
            } else if (name.equals("address 2 - country") && mapping.businessCountry == -1) {
                mapping.businessCountry = i;
            } else if (name.equals("business address")) {
                mapping.businessAddress = i;
            } else if (name.equals("address 2 - formatted") && mapping.businessAddress == -1) {
                mapping.businessAddress = i;
            } else if (name.equals("latitude")) {
                mapping.latitude = i;
            } else if (name.equals("longitude")) {
                mapping.longitude = i;
            }
        }

        return mapping;
    }
}
