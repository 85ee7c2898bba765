/*
 * Holds one address as five string fields (street, city, region, postal code, country) and
 * converts it both ways between those fields and text. The fields are filled from an Android
 * Address, from free text that parseAddress splits by comma using per-country rules, or through
 * the setters, which trim input and map null to empty. format() renders everything except the
 * street in one of the AddressFormat styles, picking a layout from the stored country.
 * getTextAddress, getNavigationQuery and getPostalAddress each put the street in front of that
 * result with their own separator.
 */
package address;

import android.location.Address;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Address formatter
 */
public class AddressFormatter {
    /**
     * The setters, clear() and fillFromAddress store "" instead of null, which format() and the
     * three getters rely on when they call length() without null checks.
     */
    protected String street = "";
    protected String city = "";
    protected String region = "";
    protected String postalCode = "";
    protected String country = "";

    /**
     * Creates address formatter
     */
    public AddressFormatter() {
    }

    /**
     * Creates address formatter
     * @param address address
     */
    public AddressFormatter(final Address address) {
        fillFromAddress(address);
    }

    /**
     * Creates address formatter
     * @param address address
     */
    public AddressFormatter(final String address) {
        parseAddress(address);
    }

    /**
     * Fills fields from address
     * @param address address
     */
    public void fillFromAddress(final Address address) {
        // Clearing first means a null address leaves every field empty instead of keeping earlier
        // values.
        clear();
        if (address != null) {
            // compose street
            final String featureName = address.getFeatureName();
            final String thoroughfare = address.getThoroughfare();
            String textStreet = featureName != null ? featureName.trim() : "";
            // The thoroughfare is added only when it differs from the feature name, so the same
            // text is not written twice; for example, feature "12" and thoroughfare "Main St" give
            // "12 Main St".
            if (thoroughfare != null && !thoroughfare.equals(featureName))
                textStreet += " " + thoroughfare.trim();
            // Trimming removes the leading space left when the feature name is null or empty and
            // only the thoroughfare was appended.
            textStreet = textStreet.trim();
            // The street is assigned directly rather than through setStreet, so newlines inside
            // the Address fields are not replaced here.
            street = textStreet;
            setCity(address.getLocality());
            setRegion(address.getAdminArea());
            setPostalCode(address.getPostalCode());
            setCountry(address.getCountryName());
        }
    }

    /**
     * Parses address
     * @param addressText address as text
     */
    public final void parseAddress(final String addressText) {
        String textStreet = "";
        String textCity = "";
        String textRegion = "";
        String textPostCode = "";
        String cityLine = "";

        // Stays -1 when addressText is null, and that index is still passed to CountryCodes.nameAt
        // at the end.
        int country = -1;
        if (addressText != null) {
            // Newlines count as ", " so multi-line and one-line addresses split the same way; a
            // comma with no following space does not split. For example, "1 Main St\nSpringfield,
            // IL 62701" gives ["1 Main St", "Springfield", "IL 62701"].
            final String[] parts = addressText.replace("\n", ", ").split(", ");
            if (parts.length > 0) {
                // n is the index of the last part not yet used; parts are consumed from the end,
                // and whatever remains in 0..n is joined with ", " as the street at the end of
                // each case.
                int n = parts.length - 1;
                country = CountryCodes.findCountryIndex(parts[n]);
                // A recognised country name consumes the last part; otherwise that part stays
                // available as the city line.
                if (country >= 0)
                    --n;
                else {
                    // Without a recognised country in the text, the layout follows the device
                    // locale's country, and US when that is not found either.
                    country = CountryCodes.indexOfCode(Locale.getDefault().getCountry());
                    if (country == -1)
                        country = CountryCodes.indexOfCode("US");
                }
                // Here cityLine takes the part just before the country, which is usually the
                // city/region/postcode line; each case below splits it.
                if (n >= 0)
                    cityLine = parts[n--];
                final Country c = CountryCodes.countryAt(country);
                switch (c) {
                    case AU:    {
                        if (cityLine.length() > 0) {
                            final String[] ps = cityLine.split(" ");
                            switch (ps.length) {
                                case 0:
                                    break;

                                case 1:
                                    textCity = cityLine;
                                    break;

                                case 2:
                                    textCity = ps[0];
                                    textPostCode = ps[1];
                                    break;

                                default:
                                    // The last word is the postcode, and a preceding word shorter
                                    // than 4 characters is taken as the region. For example,
                                    // "Surry Hills NSW 2010" gives postcode 2010, region "NSW" and
                                    // city "Surry Hills".
                                    int n1 = ps.length - 1;
                                    textCity = ps[0];
                                    textPostCode = ps[n1];
                                    if (ps.length > 2 && ps[n1 - 1].length() < 4)
                                        textRegion = ps[--n1];
                                    for (int i = 1; i < n1; i++)
                                        textCity += " " + ps[i];
                                    break;
                            }
                        }

                        for (int i = 0; i <= n; i++) {
                            if (textStreet.length() > 0)
                                textStreet += ", ";
                            textStreet += parts[i];
                        }
                        // At the end of each case cityLine holds the city, because it is passed
                        // as the city to setAddressParts.
                        cityLine = textCity;
                    }
                    break;

                    case CA:
                    case US:    {
                        if (cityLine.length() > 0) {
                            // Splitting at the first space only keeps a two-word postal code
                            // whole; for example, "ON M5V 3L7" gives region "ON" and postcode "M5V
                            // 3L7".
                            final String[] ps = cityLine.split(" ", 2);
                            if (ps.length > 1) {
                                textRegion = ps[0];
                                textPostCode = ps[1];
                            }
                            else
                                textRegion = cityLine;
                        }
                        // In this layout the part before the region/postcode line is the city. For
                        // example, "1 Main St, Springfield, IL 62701, USA" yields street "1 Main
                        // St" and city "Springfield", assuming "USA" is recognised.
                        if (n >= 0) {
                            cityLine = parts[n--];

                            for (int i = 0; i <= n; i++) {
                                if (textStreet.length() > 0)
                                    textStreet += ", ";
                                textStreet += parts[i];
                            }
                        }
                        else
                            cityLine = "";
                    }
                    break;

                    case IT:    {
                        if (cityLine.length() > 0) {
                            // The first word is the postcode; a two-letter word after the last
                            // space is then split off as the province. For example, "00184 Roma
                            // RM" gives postcode 00184, city "Roma" and region "RM", since length
                            // 7 minus 3 equals the last space index 4.
                            final String[] ps = cityLine.split(" ", 2);
                            if (ps.length > 1) {
                                textPostCode = ps[0];
                                cityLine = ps[1];
                                final int lastSpace = cityLine.lastIndexOf(' ');
                                if (lastSpace > 0 && cityLine.length() - 3 == lastSpace) {
                                    textRegion = cityLine.substring(lastSpace + 1);
                                    cityLine = cityLine.substring(0, lastSpace);
                                }
                            }
                        }

                        for (int i = 0; i <= n; i++) {
                            if (textStreet.length() > 0)
                                textStreet += ", ";
                            textStreet += parts[i];
                        }
                    }
                    break;

                    case IE:    {
                        // With more than three parts, the line before the country is the region
                        // and the part before it becomes the city line.
                        if (parts.length > 3) {
                            if (n >= 0) {
                                textRegion = cityLine;
                                cityLine = parts[n--];
                            }
                            else
                                textRegion = cityLine;
                        }
                        if (cityLine.length() > 0) {
                            // The first word is the city and the remainder a short postcode; a
                            // remainder longer than 2 characters is put back into the city. For
                            // example, "Dublin 4" gives city "Dublin" and postcode "4", while "Dun
                            // Laoghaire" stays whole as the city.
                            final String[] ps = cityLine.split(" ", 2);
                            if (ps.length > 1) {
                                cityLine = ps[0];
                                textPostCode = ps[1];
                                if (textPostCode.length() > 2) {
                                    cityLine += " " + textPostCode;
                                    textPostCode = "";
                                }
                            }
                        } else
                            cityLine = "";


                        for (int i = 0; i <= n; i++) {
                            if (textStreet.length() > 0)
                                textStreet += ", ";
                            textStreet += parts[i];
                        }
                    }
                    break;

                    case NL:    {
                        if (cityLine.length() > 0) {
                            // A limit of 3 keeps multi-word city names in ps[2]. A two-character
                            // second word is treated as the letter part of the postcode: "1012 AB
                            // Amsterdam" gives postcode "1012 AB" and city "Amsterdam", while
                            // "2511 Den Haag" gives postcode 2511 and city "Den Haag".
                            final String[] ps = cityLine.split(" ", 3);
                            switch (ps.length) {
                                case 0:
                                    break;

                                case 1:
                                    textCity = cityLine;
                                    break;

                                case 2:
                                    textPostCode = ps[0];
                                    textCity = ps[1];
                                    break;

                                default:
                                    textPostCode = ps[0];
                                    if (ps[1].length() == 2) {
                                        textPostCode += " " + ps[1];
                                        textCity = ps[2];
                                    } else
                                        textCity = ps[1] + " " + ps[2];
                                    break;
                            }
                        }

                        for (int i = 0; i <= n; i++) {
                            if (textStreet.length() > 0)
                                textStreet += ", ";
                            textStreet += parts[i];
                        }
                        // Stored back into cityLine because cityLine, not textCity, is what
                        // reaches setAddressParts.
                        cityLine = textCity;
                    }
                    break;

                    case NZ:    {
                        if (cityLine.length() > 0) {
                            // The last word is the postcode and all earlier words form the city;
                            // "Palmerston North 4410" gives city "Palmerston North" and postcode
                            // 4410.
                            final String[] ps = cityLine.split(" ");
                            switch (ps.length) {
                                case 0:
                                    break;

                                case 1:
                                    textCity = cityLine;
                                    break;

                                case 2:
                                    textCity = ps[0];
                                    textPostCode = ps[1];
                                    break;

                                default:
                                    final int n1 = ps.length - 1;
                                    textCity = ps[0];
                                    textPostCode = ps[n1];
                                    for (int i = 1; i < n1; i++)
                                        textCity += " " + ps[i];
                                    break;
                            }
                        }

                        for (int i = 0; i <= n; i++) {
                            if (textStreet.length() > 0)
                                textStreet += ", ";
                            textStreet += parts[i];
                        }
                        cityLine = textCity;
                    }
                    break;

                    case UK:    {
                        if (cityLine.length() > 0) {
                            final String[] ps = cityLine.split(" ");
                            switch (ps.length) {
                                case 0:
                                    break;

                                case 1:
                                    textCity = cityLine;
                                    break;

                                case 2:
                                    textCity = ps[0];
                                    textPostCode = ps[1];
                                    break;

                                default:
                                    int n1 = ps.length - 1;
                                    textCity = ps[0];
                                    textPostCode = ps[n1];
                                    // A word shorter than 5 characters before the last word is
                                    // taken as the first half of the postcode. For example,
                                    // "London SW1A 1AA" gives postcode "SW1A 1AA" and town
                                    // "London".
                                    if (ps[n1 - 1].length() < 5)
                                        textPostCode = ps[--n1] + " " + textPostCode;
                                    for (int i = 1; i < n1; i++)
                                        textCity += " " + ps[i];
                                    break;
                            }
                        }

                        // With more than three parts, the part before the town line becomes the
                        // city and the parsed town is kept as the region. Otherwise the parsed
                        // town is the city and the region ends up empty.
                        if (parts.length > 3) {
                            cityLine = parts[n--];
                        } else {
                            cityLine = textCity;
                            textCity = "";
                        }

                        for (int i = 0; i <= n; i++) {
                            if (textStreet.length() > 0)
                                textStreet += ", ";
                            textStreet += parts[i];
                        }
                        textRegion = textCity;
                    }
                    break;

                    case EU:
                    default:    {
                        if (cityLine.length() > 0) {
                            // The default layout reads the first word as the postcode and the rest
                            // as the city, for example "75001 Paris"; a single word is kept whole
                            // as the city.
                            final String[] ps = cityLine.split(" ", 2);
                            if (ps.length > 1) {
                                textPostCode = ps[0];
                                cityLine = ps[1];
                            }
                        }
                        else
                            cityLine = "";

                        for (int i = 0; i <= n; i++) {
                            if (textStreet.length() > 0)
                                textStreet += ", ";
                            textStreet += parts[i];
                        }
                    }
                    break;
                }
            }
        }

        // cityLine is passed as the city in every branch, and the country name always comes from
        // the chosen index, including the locale fallback.
        setAddressParts(textStreet, cityLine, textRegion, textPostCode, CountryCodes.nameAt(country));
    }

    /**
     * Sets address parts
     * @param textAddress address string
     * @param textCity city string
     * @param textRegion region
     * @param textPostalCode post code
     * @param textCountry country
     */
    public final void setAddressParts(final String textAddress, final String textCity, final String textRegion,
                                final String textPostalCode, final String textCountry) {
        clear();
        setStreet(textAddress);
        setCity(textCity);
        setRegion(textRegion);
        setPostalCode(textPostalCode);
        setCountry(textCountry);
    }

    @Override
    public String toString() {
        // The postal form is multi-line: the street on its own line, then the country-specific
        // lines from format().
        return getPostalAddress();
    }

    /**
     * Gets address text
     * @return formatted address
     */
    public final String getTextAddress() {
        // TEXT omits the postal code, and this joins the street and the rest with ", ", leaving
        // out whichever side is empty.
        final String textAddress = format(AddressFormat.TEXT);
        String txt = "";
        if (street.length() > 0)
            txt = street;
        if (textAddress.length() > 0) {
            if (txt.length() > 0)
                txt += ", " + textAddress;
            else
                txt = textAddress;
        }

        return txt;
    }

    /**
     * Gets navigation query
     * @return formatted navigation query
     */
    public final String getNavigationQuery() {
        // NAVIGATE joins parts with bare commas and uses '+' for spaces inside format(); those are
        // turned back into spaces so that the whole string is URL-encoded once here.
        final String textAddress = format(AddressFormat.NAVIGATE).replace('+', ' ');
        String txt = "";
        if (street.length() > 0)
            txt = street;
        if (textAddress.length() > 0) {
            if (txt.length() > 0)
                txt += "," + textAddress;
            else
                txt = textAddress;
        }
        // Form encoding turns spaces back into '+' and commas into "%2C", so the query can be
        // placed in a URL as one value.
        return URLEncoder.encode(txt);
    }

    /**
     * Gets complete address
     * @return formatted address
     */
    public final String getPostalAddress() {
        // The street goes on the first line and the rest of the POSTAL rendering follows after a
        // newline.
        final String textAddress = format(AddressFormat.POSTAL);
        String txt = "";
        if (street.length() > 0)
            txt = street;
        if (textAddress.length() > 0) {
            if (txt.length() > 0)
                txt += "\n" + textAddress;
            else
                txt = textAddress;
        }

        return txt;
    }

    /**
     * Clears all fields
     */
    public void clear() {
        street = "";
        city = "";
        region = "";
        postalCode = "";
        country = "";
    }

    /**
     * Formats address
     * @param format address format
     * @return address string
     */
    public final String format(final AddressFormat format) {
        // Each layout builds from whichever of city, region and postal code are non-empty, adding
        // a separator only when something precedes it, so missing fields leave no stray commas.
        // NAVIGATE uses bare commas and then turns spaces into '+'. TEXT leaves out the postal
        // code, and POSTAL puts some parts on new lines.
        String result = "";

        final Country c;
        // A negative index from findCountryIndex, for example for an unknown country name, selects
        // the US layout.
        final int n = CountryCodes.findCountryIndex(country);
        if (n >= 0)
            c = CountryCodes.countryAt(n);
        else
            c = Country.US;

        switch (c) {
            case AU:    {
                // AU order is city, region part and postcode, separated by spaces, or by commas
                // for NAVIGATE.
                StringBuilder builder = new StringBuilder(city);
                if (region.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else
                            builder.append(" ");

                    // The region comes through RegionCountryJoiner; the country itself is
                    // appended after the whole line.
                    builder.append(getRegionCountry());
                }

                if (format != AddressFormat.TEXT && postalCode.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else
                            builder.append(" ");

                    builder.append(postalCode);
                }

                // The '+' replacement runs before the country is appended below, so spaces in the
                // country name are not replaced here.
                if (format == AddressFormat.NAVIGATE)
                    result = builder.toString().replace(' ', '+');
                else
                    result = builder.toString();
            }
            break;

            case CA:
            case US:
            default:    {
                // The US/CA line is city, then ", " and the region part, then a space and the
                // postcode, for example "Springfield, <region part> 62701". The postcode is placed
                // only after a region, or, when there is no region, after the city with ", ".
                StringBuilder builder = new StringBuilder(city);
                if (region.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else
                            builder.append(", ");

                    builder.append(getRegionCountry());
                    if (format != AddressFormat.TEXT && postalCode.length() > 0) {
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else
                            builder.append(" ");

                        builder.append(postalCode);
                    }
                }
                else if (format != AddressFormat.TEXT && postalCode.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else
                            builder.append(", ");

                    builder.append(postalCode);
                }

                if (format == AddressFormat.NAVIGATE)
                    result = builder.toString().replace(' ', '+');
                else
                    result = builder.toString();
            }
            break;

            case IE: {
                // IE puts the postcode after the city and the region after a newline in POSTAL;
                // for example, "Dublin 4\nCo. Dublin".
                StringBuilder builder = new StringBuilder(city);
                if (format != AddressFormat.TEXT && postalCode.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else
                            builder.append(" ");

                    builder.append(postalCode);
                }
                if (region.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else if (format == AddressFormat.POSTAL)
                            builder.append("\n");
                        else
                            builder.append(", ");

                    builder.append(region);
                }

                if (format == AddressFormat.NAVIGATE)
                    result = builder.toString().replace(' ', '+');
                else
                    result = builder.toString();
            }
            break;

            case UK:    {
                // In POSTAL the UK city, region and postcode each go on their own line; in TEXT
                // only "city, region" remains.
                StringBuilder builder = new StringBuilder(city);
                if (region.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else if (format == AddressFormat.POSTAL)
                            builder.append("\n");
                        else
                            builder.append(", ");

                    builder.append(region);
                }
                if (format != AddressFormat.TEXT && postalCode.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else if (format == AddressFormat.POSTAL)
                            builder.append("\n");
                        else
                            builder.append(" ");

                    builder.append(postalCode);
                }

                if (format == AddressFormat.NAVIGATE)
                    result = builder.toString().replace(' ', '+');
                else
                    result = builder.toString();
            }
            break;

            case IT:
            case NL:
            case EU:    {
                // In IT, NL and EU layouts the postcode leads, followed by city and region, all
                // separated by spaces; for example "00184 Roma RM". In TEXT the builder starts
                // empty, so the city leads.
                StringBuilder builder = new StringBuilder(format != AddressFormat.TEXT ? postalCode : "");
                if (city.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else
                            builder.append(" ");

                    builder.append(city);
                }
                if (region.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else
                            builder.append(" ");

                    builder.append(region);
                }

                if (format == AddressFormat.NAVIGATE)
                    result = builder.toString().replace(' ', '+');
                else
                    result = builder.toString();
            }
            break;

            case NZ: {
                // The NZ layout has no region; only city and postcode appear.
                StringBuilder builder = new StringBuilder(city);
                if (format != AddressFormat.TEXT && postalCode.length() > 0) {
                    if (builder.length() > 0)
                        if (format == AddressFormat.NAVIGATE)
                            builder.append(",");
                        else
                            builder.append(" ");

                    builder.append(postalCode);
                }

                if (format == AddressFormat.NAVIGATE)
                    result = builder.toString().replace(' ', '+');
                else
                    result = builder.toString();
            }
            break;
        }

        // append the country unless it is the device's own country
        if (country.length() > 0 && !country.equals(CountryCodes.canonicalName(Locale.getDefault().getCountry()))) {
            // The separator before the country follows the format: "," for NAVIGATE, a newline for
            // POSTAL and ", " for TEXT. The country alone is used when nothing precedes it.
            if (result.length() > 0) {
                if (format == AddressFormat.NAVIGATE)
                    result += "," + country;
                else if (format == AddressFormat.POSTAL)
                    result += "\n" + country;
                else
                    result += ", " + country;
            }
            else
                result += country;
        }

        return result;
    }

    /**
     * Gets street
     * @return street
     */
    public final String getStreet() {
        return street;
    }

    /**
     * Gets city
     * @return city
     */
    public final String getCity() {
        return city;
    }

    /**
     * Gets region (state)
     * @return region
     */
    public final String getRegion() {
        return region;
    }

    /**
     * Gets region + country string
     * @return region + country
     */
    private String getRegionCountry() {
        // Used only by the AU and US/CA layouts in place of the bare region; the other layouts
        // append the region as stored.
        return RegionCountryJoiner.join(region, country);
    }

    /**
     * Gets postal code
     * @return postal code
     */
    public final String getPostalCode() {
        return postalCode;
    }

    /**
     * Gets country name
     * @return country name
     */
    public final String getCountry() {
        return country;
    }

    /**
     * Sets street
     * @param street street
     */
    public final void setStreet(final String street) {
        // Newlines become ", " so the street stays on the single first line that getPostalAddress
        // gives it.
        this.street = street != null ? street.replace("\n", ", ").trim() : "";
    }

    /**
     * Sets city
     * @param city city
     */
    public final void setCity(final String city) {
        this.city = city != null ? city.trim() : "";
    }

    /**
     * Sets region
     * @param region region
     */
    public final void setRegion(final String region) {
        this.region = region != null ? region.trim() : "";
    }

    /**
     * Sets postal code
     * @param postalCode postal code
     */
    public final void setPostalCode(final String postalCode) {
        this.postalCode = postalCode != null ? postalCode.trim() : "";
    }

    /**
     * Sets country
     * @param country country
     */
    public final void setCountry(final String country) {
        // A blank or null country is stored as "". A recognised name or code is stored as the name
        // from nameAt rather than as typed, and other text is stored trimmed. The stored value
        // drives both the layout choice and the device-country comparison in format().
        String s = "";
        if (country != null && country.trim().length() > 0) {
            final int index = CountryCodes.findCountryIndex(country.trim());
            if (index >= 0)
                s = CountryCodes.nameAt(index);
            else
                s = country.trim();
        }
        this.country = s;
    }
}
