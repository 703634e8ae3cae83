/*
 * Feeds the locationProhibited setting to the wrapper's setLocationEnabled2. apply passes the
 * setting's current value, onDeactivate passes false, and getSettingSubjects lists that one
 * setting as the subject.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class LocationPolicy(
    private val repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : RestrictionController(licenseController) {

    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(
        settings.subject.locationProhibited
    )

    override fun apply() {
        repository.setLocationEnabled2(settings.isLocationProhibited)
    }

    /**
     * Passes a fixed false, independent of settings.
     */
    override fun onDeactivate() {
        repository.setLocationEnabled2(false)
    }
}
