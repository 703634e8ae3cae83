package app.license;

/**
 * Declares the license's type information and its blocked, subscribed, trial and validity checks.
 */
public interface LicenseInfo {
    LicenseTypeProvider getTypeInfo();

    boolean isBlocked();

    boolean isSubscribed();

    boolean isTrial();

    boolean isValid();
}
