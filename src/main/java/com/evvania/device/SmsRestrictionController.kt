/*
 * Ties the platform's SMS user restriction to the "send/receive SMS prohibited" setting.
 * FeatureRestrictionController applies the value on each refresh and clears the restriction on
 * deactivation.
 */
package com.evvania.device

import android.os.UserManager
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController

internal class SmsRestrictionController(
    repository: DevicePolicyWrapper,
    private val systemManagementSettings: SystemManagementSectionSettings,
    license: LicenseController
) : FeatureRestrictionController(repository, UserManager.DISALLOW_SMS, license) {
    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(systemManagementSettings.subject.sendReceiveSmsProhibited)
    }

    /**
     * True blocks both sending and receiving SMS, since the single restriction key covers both.
     */
    override fun isRestricted(): Boolean = systemManagementSettings.isSendReceiveSmsProhibited
}
