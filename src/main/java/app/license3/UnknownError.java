package app.license3;

import app.executor.SecurityUtils;

public final class UnknownError extends SecurityUtils {
    /**
     * Shared instance; the class holds no state to tell instances apart.
     */
    public static final UnknownError INSTANCE;

    static {
        INSTANCE = new UnknownError();
    }
}
