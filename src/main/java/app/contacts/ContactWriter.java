package app.contacts;

import csv.CsvWriter;

import java.io.FileWriter;

public final class ContactWriter {
    public final CsvWriter writer;

    public ContactWriter(String filePath) {
        try {
            this.writer = new CsvWriter(new FileWriter(filePath));
            this.writer.writeRow(Contact.HEADERS);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
