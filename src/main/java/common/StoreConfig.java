package common;

import java.io.File;

/**
 * Where a session's native crash dump is stored; it travels with the session's other files from
 * one holder to the next.
 */
public final class StoreConfig {
    public final File file;

    public StoreConfig(File file) {
        this.file = file;
    }
}
