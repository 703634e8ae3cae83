/*
 * Exposes the anti-theft block flag as a FeatureToggle. It reads the flag from both the anti-theft
 * settings and the backup settings through the license manager's settings provider, and it can
 * swap the two stored values.
 */
package app.license;

public final class AntiTheftBlockToggle implements FeatureToggle {
    public final LicenseManager licenseManager;

    public AntiTheftBlockToggle(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    @Override // app.license.FeatureToggle
    public final boolean isEnabledInAntiTheft() {
        return this.licenseManager.settings.getAntiTheftSettings().isBlockEnabled();
    }

    @Override // app.license.FeatureToggle
    public final boolean isEnabledInBackup() {
        return this.licenseManager.settings.getBackupSettings().isBlockEnabled();
    }

    @Override // app.license.FeatureToggle
    public final void swapWithBackup() {
        // The backup value is read first because the next line overwrites it. For example,
        // anti-theft true and backup false end as backup true and anti-theft false.
        boolean isEnabledInBackup = isEnabledInBackup();
        LicenseManager licenseManager = this.licenseManager;
        licenseManager.settings.getBackupSettings().edit().setBlockEnabled(isEnabledInAntiTheft()).commit();
        licenseManager.settings.getAntiTheftSettings().edit().setBlockEnabled(isEnabledInBackup).commit();
    }
}
