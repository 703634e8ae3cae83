/*
 * Resolves each supported SecurityCenterDeviceStatus to the severity configured in the settings
 * section, and builds every public answer on that single lookup. getSeverity converts the settings
 * enum into Severity, isStatusOk compares the setting with Ok, and isSeverityCanBeNotOk scans the
 * enum entries. All three go through getSeverityForStatus, so an unsupported status throws
 * IllegalArgumentException from any of them.
 */
package com.evvania.kmsshared.settings

import com.evvania.endpoint.statuses.SecurityCenterDeviceStatus
import com.evvania.libadminkit.Settings.SecurityCenterDeviceDisplaySettings

class SecurityCenterDeviceDisplaySettingsHelperImpl(
    private val settingsSection: SecurityCenterDeviceDisplaySettingsSection
) : SecurityCenterDeviceDisplaySettingsHelper {

    private fun getSeverityForStatus(status: SecurityCenterDeviceStatus): SecurityCenterDeviceDisplaySettings.LimitationSeverity {
        return when (status) {
            SecurityCenterDeviceStatus.AntivirusProtectionUnavailable -> settingsSection.antivirusProtectionUnavailableSeverity
            SecurityCenterDeviceStatus.AppControlUnavailable -> settingsSection.appControlUnavailableSeverity
            SecurityCenterDeviceStatus.DeviceLockUnavailable -> settingsSection.deviceLockUnavailableSeverity
            SecurityCenterDeviceStatus.KsnAgreementAcceptedByAdminOldVersion -> settingsSection.ksnAgreementAcceptedByAdminOldVersionSeverity
            SecurityCenterDeviceStatus.LocationUnavailable -> settingsSection.locationUnavailableSeverity
            SecurityCenterDeviceStatus.MarketingAgreementAcceptedByAdminOldVersion -> settingsSection.marketingAgreementAcceptedByAdminOldVersionSeverity
            // Both web filtering statuses read the same webFilteringUnavailableSeverity value, so
            // they always get the same severity.
            SecurityCenterDeviceStatus.WebFilteringUnavailable, // treat Webfiltering statuses as same
            SecurityCenterDeviceStatus.WebFilteringUnavailableBecauseAgreementNotAcceptedOldPlugin -> settingsSection.webFilteringUnavailableSeverity
            else -> throw IllegalArgumentException("Unsupported SecurityCenterDeviceStatus " + status.name)
        }
    }

    override fun getSeverity(status: SecurityCenterDeviceStatus): Severity {
        // The when has no else branch, so as an expression it must cover every LimitationSeverity
        // value, and the compiler enforces this.
        return when (getSeverityForStatus(status)) {
            SecurityCenterDeviceDisplaySettings.LimitationSeverity.Ok -> Severity.Ok
            SecurityCenterDeviceDisplaySettings.LimitationSeverity.Warning -> Severity.Warning
            SecurityCenterDeviceDisplaySettings.LimitationSeverity.Critical -> Severity.Critical
        }
    }

    /**
     * The getter is recomputed on each read. It scans the entries in declaration order and stops
     * at the first whose configured severity is not Ok, returning true. If it reaches an
     * unsupported entry first, that entry throws. It returns false only when every entry is
     * supported and configured as Ok.
     */
    override val isSeverityCanBeNotOk: Boolean
        get() = SecurityCenterDeviceStatus.entries.any { status -> getSeverityForStatus(status) != SecurityCenterDeviceDisplaySettings.LimitationSeverity.Ok }

    override fun isStatusOk(status: SecurityCenterDeviceStatus): Boolean {
        return getSeverityForStatus(status) == SecurityCenterDeviceDisplaySettings.LimitationSeverity.Ok
    }
}
