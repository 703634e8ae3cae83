/*
 * Ties the platform's add-user restriction to the system-management "add users prohibited" setting
 * through FeatureRestrictionController, which writes isRestricted() as the restriction's value on
 * each refresh.
 */
package com.evvania.device

import android.os.UserManager
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController

internal class AddUserRestrictionController(
    repository: DevicePolicyWrapper,
    private val systemManagementSettings: SystemManagementSectionSettings,
    license: LicenseController
) : FeatureRestrictionController(repository, UserManager.DISALLOW_ADD_USER, license) {
    /**
     * A change to this one setting triggers a refresh, which re-reads isRestricted().
     */
    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(systemManagementSettings.subject.addUsersProhibited)
    }

    override fun isRestricted(): Boolean {
        return systemManagementSettings.isAddUsersProhibited
    }

}
