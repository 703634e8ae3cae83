/*
 * Maps the settings' password quality enum onto the matching DevicePolicyManager quality
 * constants.
 */
package com.evvania.kmsshared

import android.app.admin.DevicePolicyManager
import com.evvania.kmsshared.settings.SystemManagementSectionSettings

object PasswordQualities {
    /**
     * The when covers every enum constant with no else branch, so a newly added constant will not
     * compile until it is mapped here.
     */
    @JvmStatic
    fun toPasswordQualityConstant(quality: SystemManagementSectionSettings.PasswordQuality): Int = when (quality) {
        // Written as a literal; 0 is the value of
        // DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED.
        SystemManagementSectionSettings.PasswordQuality.UNSPECIFIED -> 0
        SystemManagementSectionSettings.PasswordQuality.BIOMETRIC_WEAK -> DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK
        SystemManagementSectionSettings.PasswordQuality.NUMERIC -> DevicePolicyManager.PASSWORD_QUALITY_NUMERIC
        SystemManagementSectionSettings.PasswordQuality.NUMERIC_COMPLEX -> DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX
        SystemManagementSectionSettings.PasswordQuality.ALPHABETIC -> DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC
        SystemManagementSectionSettings.PasswordQuality.ALPHANUMERIC -> DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC
        SystemManagementSectionSettings.PasswordQuality.COMPLEX -> DevicePolicyManager.PASSWORD_QUALITY_COMPLEX
    }
}
