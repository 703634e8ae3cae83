/*
 * Turns the system update settings into one call to setSystemUpdatePolicy2. apply maps the
 * configured mode to a policy object, parses the freeze window strings into MonthDay pairs, and
 * then passes both together. Any failure on the way, including a bad freeze window, is logged and
 * the call is skipped, so the device keeps the policy it had before. onDeactivate clears the
 * policy and all freeze windows.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.logging.Logger2
import app.platform.PlatformHelper
import devicepolicy.AutomaticUpdatePolicy
import app.devicepolicy.DevicePolicyWrapper
import devicepolicy.PostponedUpdatePolicy
import devicepolicy.WindowedUpdatePolicy
import app.license.LicenseController
import java.time.MonthDay
import java.time.format.DateTimeParseException

internal class DeviceOwnerSystemUpdatePolicyController(
    private val repository: DevicePolicyWrapper,
    private val systemManagementSettings: SystemManagementSectionSettings,
    license: LicenseController
) : RestrictionController(license) {

    /**
     * Raised by buildFreezeWindows for a window string that is not two parseable dates; apply
     * catches it along with every other exception.
     */
    class InvalidSystemUpdatePolicySettings : Exception {

        public constructor(message: String, ex: Exception) : super(message, ex)

        public constructor(message: String) : super(message)

        public constructor(ex: Exception) : super(ex)
    }

    companion object {
        @Suppress("SpellCheckingInspection")
        private val MONTH_DAY_FORMAT = PlatformHelper.dateFormatter()
        private val TAG = DeviceOwnerSystemUpdatePolicyController::class.java.simpleName
    }

    override fun apply() {
        try {
            val policy = when (systemManagementSettings.systemUpdatePolicyMode) {
                SystemUpdatePolicyMode.Automatic -> {
                    AutomaticUpdatePolicy
                }
                SystemUpdatePolicyMode.Windowed -> {
                    WindowedUpdatePolicy(
                        systemManagementSettings.systemUpdatePolicyWindowedModeStartMinutes,
                        systemManagementSettings.systemUpdatePolicyWindowedModeEndMinutes
                    )
                }
                SystemUpdatePolicyMode.Postponed -> {
                    PostponedUpdatePolicy
                }
                // UserDecide sends a null policy, the same value onDeactivate uses, but the freeze
                // windows are still passed.
                SystemUpdatePolicyMode.UserDecide -> {
                    null
                }
            }
            // Built after the policy and before the call, so a parse error here stops the whole
            // update, mode included.
            val freezePeriods = buildFreezeWindows()
            repository.setSystemUpdatePolicy2(policy, freezePeriods)
        } catch (e: Exception) {
            val tag = Logger2.tagFor(TAG)
            // Every logger sink receives the error with the exception attached.
            Logger2.getInstance().sinks.forEach { it.error(tag, "SystemUpdatePolicy will not apply.", e) }
        }
    }

    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(
            systemManagementSettings.subject.systemUpdatePolicyMode,
            systemManagementSettings.subject.systemUpdatePolicyWindowedModeStartMinutes,
            systemManagementSettings.subject.systemUpdatePolicyWindowedModeEndMinutes,
            systemManagementSettings.subject.systemUpdatePolicyFreezeWindows,
        )
    }

    override fun onDeactivate() {
        repository.setSystemUpdatePolicy2(null, emptyList())
    }

    @Throws(InvalidSystemUpdatePolicySettings::class)
    private fun buildFreezeWindows(): List<Pair<MonthDay, MonthDay>> {
        return systemManagementSettings.systemUpdatePolicyFreezeWindows
            .map { window ->
                val dates = window.split("-")
                if (dates.size == 2) {
                    try {
                        MonthDay.parse(dates[0], MONTH_DAY_FORMAT) to MonthDay.parse(dates[1], MONTH_DAY_FORMAT)
                    } catch (e: DateTimeParseException) {
                        throw InvalidSystemUpdatePolicySettings(e)
                    }
                } else {
                    throw InvalidSystemUpdatePolicySettings("Invalid freeze window format")
                }
            }
    }

}
