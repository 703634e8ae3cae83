/*
 * Maps the NFC prohibition setting to the platform user restriction key no_outgoing_beam, passing
 * the key and the device policy wrapper to FeatureRestrictionController.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class NfcBeamRestriction(
    repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : FeatureRestrictionController(
    repository,
    "no_outgoing_beam",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> =
        ListFactory.of(settings.subject.nfcProhibited)

    /**
     * Restricted exactly when the single subscribed setting is on.
     */
    override fun isRestricted(): Boolean = settings.isNfcProhibited
}
