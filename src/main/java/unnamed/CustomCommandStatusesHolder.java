/*
 * Creates one storage instance with a null argument at class initialization and returns that same
 * instance to every caller.
 */
package unnamed;

import com.evvania.endpoint.CustomCommandStatusesStorage;

public final class CustomCommandStatusesHolder {
    private static final CustomCommandStatusesStorage storage = new CustomCommandStatusesStorage(null);

    public static CustomCommandStatusesStorage getStorage() {
        return storage;
    }
}
