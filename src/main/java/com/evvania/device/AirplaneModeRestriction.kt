/*
 * Ties the "no_airplane_mode" restriction to two settings: the direct prohibition and the one set
 * by compliance.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings

class AirplaneModeRestriction(repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController) : FeatureRestrictionController(repository, "no_airplane_mode",licenseController) {
    /**
     * Both subjects are listed because isRestricted reads both of them.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> =
         listOf(settings.subject.airplaneModeProhibited, settings.subject.airplaneModeProhibitedByCompliance)

    /**
     * Either flag is enough. With direct false and compliance true, the result is still true, and
     * only both false lifts the restriction.
     */
    override fun isRestricted(): Boolean = settings.isAirplaneModeProhibited || settings.isAirplaneModeProhibitedByCompliance
}
