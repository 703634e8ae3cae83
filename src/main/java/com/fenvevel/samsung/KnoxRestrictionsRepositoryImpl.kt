/*
 * Applies Samsung Knox restriction settings through EnterpriseDeviceManager's restrictionPolicy.
 * Each public setter makes one policy call inside a shared helper that reports false and logs a
 * warning when the call fails. The prohibit-style setters invert their flag before passing it on,
 * while the allow-style setters pass it unchanged.
 */
package com.fenvevel.samsung

import android.content.Context
import app.log.AppLog
import app.logging.Logger2
import com.samsung.android.knox.EnterpriseDeviceManager

class KnoxRestrictionsRepositoryImpl(private val context: Context) {

    /**
     * Runs the block, catching any exception, and warns every registered logger under the same
     * tag.
     */
    private fun executeAndLogFailure(errorLogMsg: String, block: () -> Boolean): Boolean {
        val result = runCatching { block() }
        result.exceptionOrNull()?.let {
            val tag = AppLog.tag("a")
            for (logger in AppLog.instance().loggers) {
                logger.warn(tag, errorLogMsg, it)
            }
        }

        // A thrown exception counts as false, so it logs a second warning without the throwable.
        return result.getOrDefault(false).also { isSuccess ->
            if (!isSuccess) {
                val tag = AppLog.tag("a")
                for (logger in AppLog.instance().loggers) {
                    logger.warn(tag, errorLogMsg, null)
                }
            }
        }
    }

    /**
     * For example, prohibited = true calls allowDeveloperMode(false).
     */
    fun setDeveloperModeProhibited(prohibited: Boolean): Boolean = executeAndLogFailure(
        "Failed to set developerModeProhibited to $prohibited"
    ) { EnterpriseDeviceManager.getInstance(context).restrictionPolicy.allowDeveloperMode(!prohibited) }

    fun setGoogleCrashReportProhibited(prohibited: Boolean): Boolean = executeAndLogFailure(
        "Failed to set allowGoogleCrashReport to $prohibited"
    ) { EnterpriseDeviceManager.getInstance(context).restrictionPolicy.allowGoogleCrashReport(!prohibited) }

    fun allowSdCardAccess(allow: Boolean): Boolean = executeAndLogFailure(
        "Failed to set SD card access to $allow"
    ) { EnterpriseDeviceManager.getInstance(context).restrictionPolicy.setSdCardState(allow) }

    fun allowSdCardWrite(allow: Boolean): Boolean = executeAndLogFailure(
        "Failed to set SD card write access to $allow"
    ) { EnterpriseDeviceManager.getInstance(context).restrictionPolicy.allowSDCardWrite(allow) }

    fun allowSdCardMove(allow: Boolean): Boolean = executeAndLogFailure(
        "Failed to set SD card move rights to $allow"
    ) { EnterpriseDeviceManager.getInstance(context).restrictionPolicy.allowSDCardMove(allow) }
}
