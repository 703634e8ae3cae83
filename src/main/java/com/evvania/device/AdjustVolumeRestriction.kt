/*
 * Blocks volume changes through the "no_adjust_volume" restriction key. This class supplies only
 * the key, the setting it watches and the on/off answer from isRestricted.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

class AdjustVolumeRestriction(repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController) : FeatureRestrictionController(repository, "no_adjust_volume",licenseController) {
    override fun getSettingSubjects() = ListFactory.listOf(settings.subject.adjustVolumeProhibited)
    override fun isRestricted(): Boolean = settings.isAdjustVolumeProhibited

}
