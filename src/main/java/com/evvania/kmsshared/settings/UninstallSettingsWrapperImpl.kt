/*
 * Answers both uninstall questions from SystemManagementSectionSettings, checking the feature flag
 * on every call. With the flag on, uninstallAccessMode decides; with it off, the boolean
 * isUninstallAllowed decides.
 */
package com.evvania.kmsshared.settings

import com.fenvevel.featureflags.FeatureFlags
import com.evvania.selfprotection.UninstallAccessMode
import app.featureflags.FeatureFlagChecker as FeatureFlagsConfig

class UninstallSettingsWrapperImpl(
    private val settings: SystemManagementSectionSettings,
    private val featureFlagsConfig: FeatureFlagsConfig
) : UninstallSettingsWrapper {

    override val isUninstallAllowed: Boolean
        get() =
            if (featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_7562243_REMOVE_APP_WITH_ANTITHEFT_CODE)) {
                settings.uninstallAccessMode != UninstallAccessMode.Prohibit
            } else {
                settings.isUninstallAllowed
            }

    /**
     * With the flag off, this is exactly the negation of isUninstallAllowed. With the flag on, a
     * mode that is neither Allow nor Prohibit makes both this method and isUninstallAllowed return
     * true.
     */
    override fun areSettingsProtectedByUninstallPolicy(): Boolean =
            if (featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_7562243_REMOVE_APP_WITH_ANTITHEFT_CODE)) {
                settings.uninstallAccessMode != UninstallAccessMode.Allow
            } else {
                !settings.isUninstallAllowed
            }
}
