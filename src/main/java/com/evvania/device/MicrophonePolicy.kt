/*
 * Ties the disallow_microphone_toggle user restriction to the microphoneToggleProhibited flag. The
 * base class receives the restriction key, and this class lists that flag's subject and returns
 * its current value from isRestricted.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class MicrophonePolicy(
    repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : FeatureRestrictionController(
    repository,
    "disallow_microphone_toggle",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(
        settings.subject.microphoneToggleProhibited
    )

    override fun isRestricted(): Boolean {
        return settings.isMicrophoneToggleProhibited
    }
}
