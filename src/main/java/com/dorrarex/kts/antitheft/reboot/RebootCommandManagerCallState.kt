package com.dorrarex.kts.antitheft.reboot

import android.telephony.TelephonyManager
import kotlinx.coroutines.delay

/**
 * Polls the call state every 5 seconds until no call is active,
 * then processes a pending reboot command if one is stored.
 */
internal suspend fun RebootCommandManager.awaitCallStateIdle() {
    var isCallStateIdle = telephony.callState == TelephonyManager.CALL_STATE_IDLE
    while (!isCallStateIdle) {
        // Checks again only every 5 seconds, so processing may start up to 5 seconds after the
        // call ends.
        delay(5000)
        isCallStateIdle = telephony.callState == TelephonyManager.CALL_STATE_IDLE
    }
    // A null or empty stored command id means no reboot is pending, so processing runs only for a
    // non-empty id.
    if ((settings.preferences.getString("reboot_cmd_id_key", "") ?: "").isNotEmpty()) {
        processPendingRebootCommand()
    }
}
