package app.location;

/**
 * Exception that keeps a reference to the LocationSource it belongs to.
 */
public final class LocationException extends Exception {

    final LocationSource source;

    /**
     * source may be null; it is stored as given.
     */
    public LocationException(final LocationSource source, final String message) {
        super(message);
        this.source = source;
    }
}
