/*
 * Ties the no_install_unknown_sources_globally user restriction to the
 * nonMarketAppInstallationProhibited flag. The key goes to the base class, and this class lists
 * the flag's subject and returns its current value from isRestricted.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class NonMarketInstallPolicy(
    repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : FeatureRestrictionController(
    repository,
    "no_install_unknown_sources_globally",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(
        settings.subject.nonMarketAppInstallationProhibited
    )

    override fun isRestricted(): Boolean {
        return settings.isNonMarketAppInstallationProhibited
    }

}
