/*
 * Stateless error code exposed as one shared INSTANCE, created when the class loads.
 */
package app.license3;

public final class UnknownError extends LicenseErrorCode {
    public static final UnknownError INSTANCE;

    static {
        INSTANCE = new UnknownError();
    }
}
