/*
 * Three output styles selected by AddressFormatter.format for rendering an address.
 */
package address;

public enum AddressFormat {
    NAVIGATE,
    POSTAL,
    TEXT
}
