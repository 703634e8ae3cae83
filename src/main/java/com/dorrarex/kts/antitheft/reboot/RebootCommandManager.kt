package com.dorrarex.kts.antitheft.reboot

import android.content.SharedPreferences
import android.telephony.TelephonyManager

/**
 * Holds a reboot command from the server until the device is idle (no active call), then
 * reboots the device.
 */
interface RebootCommandManager {

    val telephony: TelephonyManager

    val settings: Settings

    /** Takes a reboot command: stores its id and reboots once no call is active. */
    fun onRebootCommand(commandId: String)

    /** Reboots the device for the stored command, if one is stored, and clears it. */
    suspend fun processPendingRebootCommand()

    /** Where the pending command id is kept across restarts. */
    class Settings(@JvmField val preferences: SharedPreferences)
}
