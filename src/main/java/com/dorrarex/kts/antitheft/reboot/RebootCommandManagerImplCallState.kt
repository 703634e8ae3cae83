/*
 * Polls the call state every five seconds until it reads 0, then sends the reboot command only if
 * a command id is still stored.
 */
package com.dorrarex.kts.antitheft.reboot

internal suspend fun RebootCommandManagerImpl.startRequestingCallState() {
    while (callStateProvider.getCallState() != 0) {
        kotlinx.coroutines.delay(5000)
    }
    val commandId = storage.preferences.getString("reboot_cmd_id_key", "").orEmpty()
    if (commandId.isNotEmpty()) {
        sendRebootCommand()
    }
}
