package cleanup;

import app.logging.Logger2;

/**
 * Releases the handles of opened stores.
 */
public final class StoreUtils {
    private StoreUtils() {
    }

    /**
     * Closes the handle if it can be closed; a failure to close is logged and not passed on, so a
     * release sequence goes on with the next resource.
     */
    public static void close(Object handle) {
        if (!(handle instanceof AutoCloseable)) {
            return;
        }
        try {
            ((AutoCloseable) handle).close();
        } catch (Exception e) {
            Logger2.logException("StoreUtils", e);
        }
    }
}
