/*
 * Pushes the cross-profile caller ID setting to the device policy wrapper. The single subject
 * returned by getSettingSubjects is the setting involved, apply forwards its current value, and
 * onDeactivate forwards false.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.AndroidForWorkSectionSettings
import com.evvania.kmsshared.settings.SubscribableSetting
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class CrossProfileCallerIdPolicy(
    licenseController: LicenseController,
    private val settings: AndroidForWorkSectionSettings,
    private val deviceAdminRepository: DevicePolicyWrapper
) : RestrictionController(licenseController) {

    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(
        settings.subject.prohibitCrossProfileCallerId
    )

    override fun apply() {
        deviceAdminRepository.setManagedProfileCallerIdAccess(
            settings.isProhibitCrossProfileCallerId
        )
    }

    /**
     * Ignores settings and always passes false, so turning the controller off clears the caller ID
     * flag.
     */
    override fun onDeactivate() {
        deviceAdminRepository.setManagedProfileCallerIdAccess(false)
    }
}
