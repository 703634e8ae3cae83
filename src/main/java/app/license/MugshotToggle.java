/*
 * Mugshot feature toggle backed by the manager's anti-theft and backup settings.
 */
package app.license;

public final class MugshotToggle implements FeatureToggle {
    public final LicenseManager controller;

    public MugshotToggle(LicenseManager licenseManager) {
        this.controller = licenseManager;
    }

    @Override
    public final boolean isEnabledInAntiTheft() {
        return this.controller.settings.getAntiTheftSettings().isMugshotEnabled();
    }

    @Override
    public final void swapWithBackup() {
        // The backup value is captured before the first commit overwrites it; the two commits are
        // separate, so a failure between them leaves both stores holding the anti-theft value.
        boolean isEnabledInBackup = isEnabledInBackup();
        LicenseManager licenseManager = this.controller;
        licenseManager.settings.getBackupSettings().edit().setMugshotEnabled(isEnabledInAntiTheft()).commit();
        licenseManager.settings.getAntiTheftSettings().edit().setMugshotEnabled(isEnabledInBackup).commit();
    }

    @Override
    public final boolean isEnabledInBackup() {
        return this.controller.settings.getBackupSettings().isMugshotEnabled();
    }
}
