/*
 * Creates or overwrites the CSV file at the path and writes Contact.HEADERS as its first row,
 * leaving the writer open for rows from Contact.toRow; any failure is rethrown unchecked.
 */
package app.contacts;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileWriter;

public final class ContactWriter {
    public final CSVWriter writer;

    public ContactWriter(String filePath) {
        try {
            this.writer = new CSVWriter(new FileWriter(filePath));
            this.writer.writeNext(Contact.HEADERS);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
