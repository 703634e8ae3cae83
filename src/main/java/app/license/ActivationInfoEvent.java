/*
 * Immutable license event carrying a substituted license number and a substituted backup license
 * number, both set once in the constructor.
 */
package app.license;

public final class ActivationInfoEvent implements LicenseEvent {
    public final String substitutedBackupLicenseNumber;
    public final String substitutedLicenseNumber;

    public ActivationInfoEvent(String substitutedLicenseNumber, String substitutedBackupLicenseNumber) {
        this.substitutedLicenseNumber = substitutedLicenseNumber;
        this.substitutedBackupLicenseNumber = substitutedBackupLicenseNumber;
    }
}
