package address;

/**
 * Country groups returned by CountryCodes.countryAt(); every other country maps to EU.
 */
public enum Country {
    /**
     * Only these eight have their own entry; countryAt maps every other table index, and any
     * negative one, to EU.
     */
    AU, CA, EU, IE, IT, NL, NZ, UK, US
}
