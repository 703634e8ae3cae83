/*
 * Keeps the no_unified_password user restriction always on, with no settings subjects. After each
 * refresh, it reports the password state through the personal profile connector.
 */
package com.evvania.device

import dagger.Lazy
import com.evvania.endpoint.androidforwork.PersonalProfileConnector
import com.evvania.kmsshared.settings.SubscribableSetting
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController

class UnifiedPasswordPolicy(
    private val workProfilePasswordStateSender: Lazy<PersonalProfileConnector>,
    deviceAdminRepository: DevicePolicyWrapper,
    licenseController: LicenseController
) : FeatureRestrictionController(
    deviceAdminRepository,
    "no_unified_password",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> = listOf()

    /**
     * The base refresh runs first. The Lazy builds the connector on the first get() and returns
     * that same instance afterwards.
     */
    override fun refresh() {
        super.refresh()
        workProfilePasswordStateSender.get().sendPasswordState()
    }

    override fun isRestricted(): Boolean {
        return true
    }
}
