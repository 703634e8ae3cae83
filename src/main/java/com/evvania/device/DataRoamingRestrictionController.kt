/*
 * Connects the DISALLOW_DATA_ROAMING user restriction to the dataRoamingProhibited setting. The
 * key goes to the FeatureRestrictionController base, and the overrides report the single setting
 * to watch and whether it is set.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

/**
 *  Controls user restriction DISALLOW_DATA_ROAMING.
 */
class DataRoamingRestrictionController(
        repository: DevicePolicyWrapper,
        private val settings: SystemManagementSectionSettings,
        licenseController: LicenseController
) : FeatureRestrictionController(
        repository,
        UserManager.DISALLOW_DATA_ROAMING,
        licenseController
) {

    /**
     * Only this subject is listed, matching isRestricted.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.singletonList(
            settings.subject.dataRoamingProhibited
    )

    override fun isRestricted() = settings.isDataRoamingProhibited
}
