package address;

import java.util.Arrays;

/**
 * Static tables of country names, local names and codes, with lookups between them.
 * The three tables share the same indexes.
 */
public final class CountryCodes {

    /** Standard English names, in ascending order (searched with binary search). */
	public static final String[] NAMES_EN = {
		"Australia", "Austria", "Belgium", "Canada", "Denmark",
        "France", "Germany", "Ireland", "Italy", "Netherlands",
        "New Zealand", "Portugal", "Spain", "Switzerland", "United Kingdom", "United States"
	};

    /** Local names of the same countries. */
    public static final String[] NAMES_LOCAL = {
        "Australia", "\u00d6sterreich", "Belgique", "Canada", "Danmark",
        "France", "Deutschland", "Ireland", "Italia", "Nederland",
        "Aotearoa", "Portugal", "Espa\u00f1a", "Schweiz", "United Kingdom", "USA"
    };

    /** Two-letter country codes of the same countries. */
    public static final String[] CODES = {
        "AU", "AT", "BE", "CA", "DK",
        "FR", "DE", "IE", "IT", "NL",
        "NZ", "PT", "ES", "CH", "UK", "US"
    };

    /**
     * Returns the English name at index n, or an empty string if n is negative.
     */
    public static String nameAt(int n) { return n >= 0 ? NAMES_EN[ n ] : ""; }

    /**
     * Returns the English name for the given country code (case-insensitive).
     * If the code is not found, s is returned as is.
     */
	public static String canonicalName(final String s) {
        // Codes are matched case-insensitively, so "us" gives "United States".
        final int index = indexIgnoreCase( s, CODES );
        return index >= 0 ? NAMES_EN[ index ] : s;
	}

    /**
     * Returns the Country for the given English name.
     */
	public static Country countryByName(final String s) {
		// A name not in NAMES_EN gives a negative index, which countryAt maps to EU.
		return countryAt( CountryCodes.indexOfName( s ) );
	}
	
	/**
	 * The cases are indexes into the shared tables, so reordering a table needs these updated;
	 * index 15 is "United States" and gives US.
	 */
	public static Country countryAt(final int i) {
		switch (i) {
        case 0:  return Country.AU;
        case 3:  return Country.CA;
        case 7:  return Country.IE;
        case 8:  return Country.IT;
        case 9:  return Country.NL;
        case 10: return Country.NZ;
        case 14: return Country.UK;
        case 15: return Country.US;
        default: return Country.EU;
		}
	}

    /**
     * Returns the index of the given English name (case-sensitive), or a negative value if it is not in the list.
     */
    public static int indexOfName(final String name) { return Arrays.binarySearch( NAMES_EN, name ); }
    
    /**
     * Returns the index of the given country code (case-insensitive), or -1 if not in the table.
     */
    public static int indexOfCode(final String code) { return indexIgnoreCase( code, CODES ); }

    /**
     * Returns the index for a country given by English name, local name or code, or -1 if not found.
     */
    public static int findCountryIndex(final String country) {
       // A miss on the English name falls through to local names and then codes; only this first
       // step is case-sensitive.
       int idx = Arrays.binarySearch( NAMES_EN, country );
       if (idx < 0) {
           idx = indexIgnoreCase( country, NAMES_LOCAL );
           if (idx == -1) {
               idx = indexIgnoreCase( country, CODES );
           }
       }
       return idx;
    }

    /**
     * Returns the index of the first occurrence of s in table, ignoring case, or -1 if nothing matched.
     */
	private static int indexIgnoreCase(final String s, final String[] table) {
		final int num = table.length;
		// Null or empty input never matches.
		if (s == null || s.length() <= 0) return -1;
		for (int i = 0; i < num; ++i) {
			// Both sides are uppercased with the default locale.
			if (table[ i ].toUpperCase().equals( s.toUpperCase() )) {
				return i;
			}
		}
		return -1;
	}
}
