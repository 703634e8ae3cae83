package app.storage;

/**
 * Provides a new object each time it is asked, such as an executor for file-change events.
 */
public interface StorageProvider {

    Object provide();
}
