package app.contacts;

/**
 * Column indexes of a contacts CSV file, as found in its header row; -1 when the file has no such
 * column.
 */
public final class ContactColumns {
    /**
     * Every field starts at -1, so a column absent from the header stays -1. Reading a row at -1
     * would throw, so test for it before use.
     */
    public int name = -1;
    public int lastName = -1;
    public int primaryPhone = -1;
    public int mobilePhone = -1;
    public int homePhone = -1;
    public int businessPhone = -1;
    public int email = -1;
    public int email2 = -1;
    public int webPage = -1;
    public int notes = -1;
    public int homeStreet = -1;
    public int homeCity = -1;
    public int homeState = -1;
    public int homePostalCode = -1;
    public int homeCountry = -1;
    public int homeAddress = -1;
    public int businessStreet = -1;
    public int businessCity = -1;
    public int businessState = -1;
    public int businessPostalCode = -1;
    public int businessCountry = -1;
    public int businessAddress = -1;
    public int latitude = -1;
    public int longitude = -1;
}
