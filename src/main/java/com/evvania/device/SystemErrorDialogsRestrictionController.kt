/*
 * Connects the DISALLOW_SYSTEM_ERROR_DIALOGS user restriction to the systemErrorDialogsProhibited
 * setting. The key goes to the base FeatureRestrictionController, and the overrides give the one
 * setting to watch and its value.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

/**
 *  Controls user restriction DISALLOW_SYSTEM_ERROR_DIALOGS.
 */
class SystemErrorDialogsRestrictionController(
        repository: DevicePolicyWrapper,
        private val settings: SystemManagementSectionSettings,
        licenseController: LicenseController
) : FeatureRestrictionController(
        repository,
        UserManager.DISALLOW_SYSTEM_ERROR_DIALOGS,
        licenseController
) {

    /**
     * Only subject listed, and the same flag isRestricted reads.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.singletonList(
            settings.subject.systemErrorDialogsProhibited
    )

    override fun isRestricted() = settings.isSystemErrorDialogsProhibited
}
