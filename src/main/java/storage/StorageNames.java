package storage;

/**
 * Names of the value storages; a storage made without a name of its own is the default one.
 */
public final class StorageNames {
    public static final String DEFAULT = "default";

    private StorageNames() {
    }
}
