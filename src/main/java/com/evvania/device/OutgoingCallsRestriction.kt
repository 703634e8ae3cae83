/*
 * Ties the outgoing-calls prohibition setting to the platform user restriction key
 * no_outgoing_calls, passing the key and the device policy wrapper to
 * FeatureRestrictionController.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class OutgoingCallsRestriction(
    repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : FeatureRestrictionController(
    repository,
    "no_outgoing_calls",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> =
        ListFactory.of(settings.subject.outgoingCallsProhibited)

    /**
     * Restricted exactly when the single subscribed setting is on.
     */
    override fun isRestricted(): Boolean = settings.isOutgoingCallsProhibited
}
