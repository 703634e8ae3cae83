/*
 * Applies the "no_config_tethering" key whenever the all-tethering setting is true.
 * WifiTetheringRestriction uses a separate, narrower key.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

class TetheringConfigRestriction(repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController) : FeatureRestrictionController(repository, "no_config_tethering",licenseController) {
    override fun getSettingSubjects() = ListFactory.listOf(settings.subject.allTetheringProhibited)
    override fun isRestricted(): Boolean = settings.isAllTetheringProhibited

}
