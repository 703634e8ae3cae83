/*
 * Hands UserManager.DISALLOW_BLUETOOTH to FeatureRestrictionController, driven by two separate
 * prohibition settings.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings

    class BluetoothUserRestriction(repository: DevicePolicyWrapper, val settings:SystemManagementSectionSettings, licenseController:LicenseController)
        : FeatureRestrictionController(repository, UserManager.DISALLOW_BLUETOOTH,licenseController) {

        /**
         * Lists both subjects, one for each flag that isRestricted reads.
         */
        override fun getSettingSubjects(): List<SubscribableSetting> =
             listOf(settings.subject.bluetoothProhibited, settings.subject.bluetoothProhibitedByCompliance)

        /**
         * Either flag is enough: bluetoothProhibited false with bluetoothProhibitedByCompliance
         * true still gives true.
         */
        override fun isRestricted(): Boolean =
             settings.isBluetoothProhibited || settings.isBluetoothProhibitedByCompliance

    }
