package com.dorrarex.kts.antitheft.resetpassword

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.logging.Logger2
import com.dorrarex.kts.antitheft.AntiTheftEventBus
import com.evvania.kmsshared.DeviceAdminChecker
import kotlinx.coroutines.sync.Mutex

/**
 * Sets the screen password that a server command asked for with the device's reset-password
 * token. The password waits in [tokenStorage] until the token is confirmed active; it is used at
 * most once. Below Android 8 there is no token, so nothing is checked.
 */
class ResetPasswordManagerImpl(
    private val context: Context,
    internal val syncSource: ResetPasswordSyncSource,
    internal val tokenStorage: TokenStorage,
    internal val eventBus: AntiTheftEventBus,
    private val resetToken: () -> ByteArray?,
) {

    internal val mutex: Mutex? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Mutex() else null

    /** Keeps the password waiting to be set. */
    class TokenStorage(private val preferences: SharedPreferences) {

        constructor(context: Context) : this(
            context.getSharedPreferences("reset_password_manager", Context.MODE_PRIVATE)
        )

        fun getToken(): String = preferences.getString(KEY_PASSWORD, "").orEmpty()

        fun setToken(password: String) {
            preferences.edit().putString(KEY_PASSWORD, password).apply()
        }
    }

    /**
     * A server command with the new screen password: kept, then set once the token allows it.
     * Returns the token check's answer: Active when the password was set with the token.
     */
    suspend fun onResetPasswordCommand(password: String): ResetPasswordResult {
        tokenStorage.setToken(password)
        checkToken()
        return syncSource.getResetPasswordResult()
    }

    internal fun applyToken(password: String) {
        val token = resetToken() ?: return
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val admin = DeviceAdminChecker.getAdminComponent(context)
        if (!dpm.resetPasswordWithToken(admin, password, token, 0)) {
            Logger2.e(TAG, "The password was not set with the reset-password token")
        }
    }

    internal fun notifyStatus(status: Int, password: String) {
        eventBus.post(ResetPasswordStatus(status, password))
    }

    companion object {
        private const val KEY_PASSWORD = "pending_password"
        private const val TAG = "ResetPasswordManager"
    }
}
