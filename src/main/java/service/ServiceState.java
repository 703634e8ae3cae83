package service;

import app.logging.LogWriter;

/**
 * The state of a measurement service: the name it was started under (empty until set) and the
 * log it writes to.
 */
public final class ServiceState {
    public String name;
    public final LogWriter logger;

    public ServiceState(String name, LogWriter logger) {
        this.name = name;
        this.logger = logger;
    }

    /** Fails when the service's log is not set up yet. */
    public static void requireInitialized(LogWriter log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
