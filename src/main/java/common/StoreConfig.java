package common;

import app.antivirus.TrackedPackageStore;

import java.io.File;

/**
 * Where a session's native crash dump is stored; it travels with the session's other files from
 * one holder to the next.
 */
public final class StoreConfig {
    public final File file;
    /** The package store kept with the session, or null when the session kept none. */
    public final TrackedPackageStore packageStore;

    public StoreConfig(File file) {
        this(file, null);
    }

    public StoreConfig(File file, TrackedPackageStore packageStore) {
        this.file = file;
        this.packageStore = packageStore;
    }
}
