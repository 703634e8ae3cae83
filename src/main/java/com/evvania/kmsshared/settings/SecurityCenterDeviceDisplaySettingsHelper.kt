/*
 * Maps device statuses to display severities and reports per-status Ok and whether any severity
 * can be non-Ok.
 */
package com.evvania.kmsshared.settings

import com.evvania.endpoint.statuses.SecurityCenterDeviceStatus

interface SecurityCenterDeviceDisplaySettingsHelper {
    fun getSeverity(status: SecurityCenterDeviceStatus): Severity
    fun isStatusOk(status: SecurityCenterDeviceStatus): Boolean
    val isSeverityCanBeNotOk: Boolean
}
