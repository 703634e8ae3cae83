/*
 * Converts the admin kit's password quality enum into the settings section's enum, mapping each
 * constant to the constant of the same name with no default branch.
 */
package com.evvania.endpoint

import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import com.evvania.libadminkit.Settings.DeviceSettings.PasswordQuality

object PasswordQualityMapper {
    @JvmStatic
    fun toSectionQuality(value: PasswordQuality): SystemManagementSectionSettings.PasswordQuality {
        // Used as an expression, this when must cover every source constant, so adding a constant
        // to PasswordQuality stops the build until it is mapped here; no input maps to a
        // differently named value.
        val result: SystemManagementSectionSettings.PasswordQuality = when (value) {
            PasswordQuality.NUMERIC ->
                SystemManagementSectionSettings.PasswordQuality.NUMERIC

            PasswordQuality.ALPHABETIC ->
                SystemManagementSectionSettings.PasswordQuality.ALPHABETIC

            PasswordQuality.ALPHANUMERIC ->
                SystemManagementSectionSettings.PasswordQuality.ALPHANUMERIC

            PasswordQuality.UNSPECIFIED ->
                SystemManagementSectionSettings.PasswordQuality.UNSPECIFIED

            PasswordQuality.COMPLEX ->
                SystemManagementSectionSettings.PasswordQuality.COMPLEX

            PasswordQuality.NUMERIC_COMPLEX ->
                SystemManagementSectionSettings.PasswordQuality.NUMERIC_COMPLEX

            PasswordQuality.BIOMETRIC_WEAK ->
                SystemManagementSectionSettings.PasswordQuality.BIOMETRIC_WEAK
        }
        return result
    }
}
