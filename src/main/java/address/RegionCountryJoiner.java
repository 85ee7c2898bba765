package address;

/**
 * Gives the region part of the city line for AddressFormatter.format.
 */
final class RegionCountryJoiner {
    /**
     * Joins region and country for the city line: the region is written as is, because format()
     * appends the country on its own after the whole line.
     * @param region region
     * @param country country name
     * @return region text for the city line
     */
    static String join(final String region, final String country) {
        // A null region comes back as null, and no separator or trimming is added here.
        return region;
    }
}
