package app.license3;

/**
 * Why a license code was not accepted, shown as a warning under the code field: a code from the
 * activation server ({@link BackedError}) or no usable code at all ({@link UnknownError}).
 */
public abstract class LicenseErrorCode {
    protected LicenseErrorCode() {
    }
}
