package com.evvania.kmsshared;

import app.license.LicenseController;
import app.license.LicenseManager;

import com.evvania.kmsshared.settings.Settings;

/**
 * Brings the first-run state up to date when no first bases update is due (after an activation, a
 * finished sync or a reconnection): once the wizard is completed, the license is read again and its
 * restrictions, alarms and events applied.
 */
public final class FirstRunHelper {

    private FirstRunHelper() {
    }

    /**
     * Does nothing while the wizard is not completed. The controller must be the
     * {@link LicenseManager}.
     */
    public static void refresh(LicenseController licenseController, Settings settings) {
        if (settings.getWizardSettings().isCompleted()) {
            ((LicenseManager) licenseController).refreshLicenseState();
        }
    }
}
