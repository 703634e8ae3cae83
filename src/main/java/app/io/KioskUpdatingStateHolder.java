package app.io;

import java.util.logging.Logger;

/**
 * Holds the logger of the I/O helpers in this package.
 */
public final class KioskUpdatingStateHolder {
    public static final Logger logger = Logger.getLogger("app.io");

    private KioskUpdatingStateHolder() {
    }
}
