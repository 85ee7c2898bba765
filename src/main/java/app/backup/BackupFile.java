package app.backup;

import java.io.File;

/**
 * Data container for a temporary file.
 */
public final class BackupFile {
    /**
     * Key of the backup entry
     */
    public String name;
    /**
     * File holding the entry data
     */
    public File file;

    /**
     * Both fields stay public and mutable; name is the backup key and also the file name on
     * export.
     */
    public BackupFile(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
