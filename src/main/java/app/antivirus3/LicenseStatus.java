package app.antivirus3;

/**
 * Reports the current state of the SDK license and available AV bases.
 */
public interface LicenseStatus {
    boolean isLicensed();

    boolean areBasesLoaded();
}
