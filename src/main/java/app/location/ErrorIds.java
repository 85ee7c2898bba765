package app.location;

/**
 * String resource ids of the error messages.
 */
public final class ErrorIds {
    /**
     * Resource ids of R.string entries, used with Context.getString.
     */
    public static final int error_missing_address;
    public static final int error_unavailable_location;

    static {
        error_missing_address = 2131165227;
        error_unavailable_location = 2131165226;
    }
}
