/*
 * Checks a pending reset-password token through the sync source while holding a mutex, then
 * applies or reports the token depending on the returned result.
 */
package com.dorrarex.kts.antitheft.resetpassword

import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import kotlinx.coroutines.sync.withLock

internal suspend fun ResetPasswordManagerImpl.checkToken() {
    // With no mutex set, the whole check is skipped silently.
    val lock = mutex ?: return
    lock.withLock {
        if (tokenStorage.getToken().isNotEmpty() && syncSource.sendCommand(ProfileSyncCommandType.CheckResetPasswordToken, "true")) {
            // Only ordinals 0 and 3 act on the token; any other result leaves it stored for a
            // later check.
            when (syncSource.getResetPasswordResult().ordinal) {
                0 -> {
                    val token = tokenStorage.getToken()
                    if (token.isNotEmpty()) {
                        applyToken(token)
                        // The token is cleared only after it is applied, so a later check does not
                        // apply it again.
                        tokenStorage.setToken("")
                        eventBus.post(ResetPasswordCallback(this))
                    }
                }

                3 -> {
                    val token = tokenStorage.getToken()
                    if (token.isNotEmpty()) {
                        notifyStatus(5, token)
                        tokenStorage.setToken("")
                    }
                }

                else -> {}
            }
        }
    }
}
