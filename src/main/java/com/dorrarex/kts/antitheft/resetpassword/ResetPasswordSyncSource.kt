package com.dorrarex.kts.antitheft.resetpassword

import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType

/**
 * Asks the work profile (through the profile sync) and the device policy whether the
 * reset-password token can be used. Only CheckResetPasswordToken is sent from here.
 */
class ResetPasswordSyncSource(
    private val androidForWork: AndroidForWorkManager,
    private val tokenActive: () -> Boolean,
) {

    @Volatile
    private var result = ResetPasswordResult.NotChecked

    fun sendCommand(type: ProfileSyncCommandType, value: String): Boolean {
        if (type != ProfileSyncCommandType.CheckResetPasswordToken || value.toBoolean().not()) {
            return false
        }
        result = try {
            if (androidForWork.checkResetPasswordToken() && tokenActive()) {
                ResetPasswordResult.Active
            } else {
                ResetPasswordResult.Inactive
            }
        } catch (e: RuntimeException) {
            ResetPasswordResult.Failed
        }
        return true
    }

    fun getResetPasswordResult(): ResetPasswordResult = result
}
