/*
 * Applies the "no_ambient_display" key whenever the ambient display setting is true. It watches
 * that one setting and nothing else.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

class AmbientDisplayRestriction(repository: DevicePolicyWrapper,val settings: SystemManagementSectionSettings, licenseController: LicenseController) : FeatureRestrictionController(repository, "no_ambient_display",licenseController) {
    override fun getSettingSubjects() = ListFactory.listOf(settings.subject.ambientDisplayProhibited)
    override fun isRestricted() = settings.isAmbientDisplayProhibited

}
