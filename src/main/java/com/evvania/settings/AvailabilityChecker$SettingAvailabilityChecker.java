/*
 * Decides whether a settings preference may be enabled by combining an administration-policy check
 * and a license check per key, then applies the result to the bound view. Both checks look the key
 * up in SettingCheckers.registry, and a key with no entry passes both. Subclasses override
 * isKeyAvailable, isPolicyAllowed or isLicenseAllowed to add conditions, and isAvailable and
 * updateView reach those overrides through normal dispatch.
 */
package com.evvania.settings;

import android.preference.Preference;
import android.view.View;

import app.core3.ApplicationComponent;
import app.factory.KsnSettingsManager;
import app.license.LicenseController;
import app.license.LicenseManager;
import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.licensing.LicenseFunctionalState;

public class AvailabilityChecker$SettingAvailabilityChecker {
    public final Settings settings;
    public final LicenseController licenseState;
    public final KsnSettingsManager featureState;

    /**
     * The int argument is unused; this constructor only gives subclasses access to the private
     * no-argument one.
     */
    public AvailabilityChecker$SettingAvailabilityChecker(int ignored) {
        this();
    }

    /**
     * Settings, the license controller and the network-service settings manager are fetched from
     * the application component at construction, so that component must be set before any checker
     * is created.
     */
    private AvailabilityChecker$SettingAvailabilityChecker() {
        ApplicationComponent component = KisMainIntents.appComponent;
        this.settings = component.settingsProvider.get();
        this.licenseState = component.licenseController.get();
        this.featureState = component.ksnSettingsManager.get();
    }

    public boolean isAvailable(Preference preference) {
        return this.isKeyAvailable(preference.getKey());
    }

    public boolean isKeyAvailable(String key) {
        return this.isPolicyAllowed(key) && this.isLicenseAllowed(key);
    }

    /**
     * Defaults to false and is not consulted by isAvailable or updateView.
     */
    public boolean isExtraAllowed() {
        return false;
    }

    public boolean isLicenseAllowed(String settingKey) {
        SettingLicenseInfo settingLicenseInfo = (SettingLicenseInfo) SettingCheckers.registry.get(settingKey);
        if (settingLicenseInfo == null) {
            return true;
        }
        // The licensed action recorded for the key decides the result from the license's current
        // functional state.
        LicenseFunctionalState licenseState = ((LicenseManager) this.licenseState).licenseInfo.getFunctionalState();
        return settingLicenseInfo.licensedAction.isAllowed(licenseState);
    }

    public boolean isPolicyAllowed(String settingKey) {
        SettingLicenseInfo settingLicenseInfo = (SettingLicenseInfo) SettingCheckers.registry.get(settingKey);
        if (settingLicenseInfo == null) {
            return true;
        }
        int policy = this.settings.getAdministrationSettings().getPolicy();
        // A key is blocked only when the policy has every bit of the entry's flags set. For
        // example, flags 0b0110 are blocked by policy 0b0111 but allowed by 0b0100. With flags of
        // 0 the masked value always equals the flags, so such a key is always blocked.
        return (policy & settingLicenseInfo.flags) != settingLicenseInfo.flags;
    }

    public void updateView(Preference preference, View view) {
        if (!this.isAvailable(preference)) {
            preference.setEnabled(false);
            View viewById = view.findViewById(ViewIds.kes_lock);
            if (viewById != null) {
                // The lock icon appears only when policy is the reason. A restriction from the
                // license alone disables the row without showing the lock.
                if (!this.isPolicyAllowed(preference.getKey())) {
                    viewById.setVisibility(View.VISIBLE);
                } else {
                    viewById.setVisibility(View.GONE);
                }
            }
        } else {
            preference.setEnabled(true);
        }

    }
}
