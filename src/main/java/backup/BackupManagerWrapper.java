package backup;

/**
 * Lazy-loading wrapper over the platform backup service (android.app.backup.BackupManager, API
 * level 8). Loading this class fails where that service does not exist, which checkAvailable
 * reports to its caller.
 */
public final class BackupManagerWrapper {

    static {
        try {
            // The class is looked up by name so that its absence surfaces here. Wrapping the
            // exception makes class loading fail with ExceptionInInitializerError.
            Class.forName("android.app.backup.BackupManager");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing; calling it loads the class, which throws when the backup service is missing.
     */
    public static void checkAvailable() {}

    /**
     * Tells the backup service that the package's data changed, so it schedules a backup.
     */
    public static void registerPackage(String packageName) {
        android.app.backup.BackupManager.dataChanged(packageName);
    }
}
