/*
 * Registers a reset password token for the work profile, asks the user to confirm their device
 * credentials, and then reports the activation to the connected personal profile. onCreate builds
 * the token repository and, on API 26 and later, hands the stored or new token to the device
 * policy manager. It then launches the credential prompt once and receives the outcome in
 * onActivityResult, which sends a sync command and finishes. A saved flag keeps the prompt from
 * being launched again when the activity is recreated.
 */
package com.evvania.endpoint.androidforwork

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.ResetPasswordTokenRepository
import com.evvania.endpoint.ResetPasswordTokenManager
import com.evvania.endpoint.ResetPasswordTokenStorage
import com.evvania.kmsshared.DeviceAdminChecker
import app.di.ComponentHolder as InjectionHolder

internal class WorkProfileActivateResetPasswordTokenActivity : AppCompatActivity() {
    private lateinit var resetPasswordTokenRepository: ResetPasswordTokenRepository
    private lateinit var workProfileUnlockedNotifier: PersonalProfileConnector
    /**
     * Set to true as soon as the prompt is launched and kept across recreation through the saved
     * state, so a recreated instance finishes instead of prompting twice.
     */
    private var keyguardRequested: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = InjectionHolder.daggerComponentsProvider.appComponent()

        // Must be assigned before the prompt step, because onCreate may call onActivityResult
        // directly, and that method reads this lateinit field.
        workProfileUnlockedNotifier = appComponent.personalProfileConnector.get() as PersonalProfileConnector

        val resetPasswordTokenStorage = ResetPasswordTokenStorage(
            context = appComponent.contextHolder.context,
            credentialsEncryptor = appComponent.newBase64Helper(),
            base64Processor = appComponent.base64Processor.get()
        )
        resetPasswordTokenRepository = ResetPasswordTokenManager(
            passwordResetTokenStorage = resetPasswordTokenStorage,
            deviceAdminRepository = appComponent.newNotificationHelper(),
            workProfileInfoProvider = appComponent.newSettingsLoader()
        )

        super.onCreate(savedInstanceState)
        // setResetPasswordToken needs API 26. On older versions no token is set, but the prompt
        // still runs. If getOrCreateToken returns null, nothing is passed to the device policy
        // manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (resetPasswordTokenRepository as ResetPasswordTokenManager).getOrCreateToken()
                ?.let(::setResetPasswordToken)
        }

        // On a first launch the bundle is null, so the flag stays false and the prompt is shown.
        keyguardRequested = savedInstanceState?.getBoolean(KEYGUARD_REQUESTED_KEY) ?: keyguardRequested
        if (!keyguardRequested) {
            keyguardRequested = true
            val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val intent = km.createConfirmDeviceCredentialIntent(
                getString(StringResourceIds.issue_work_profile_reset_token_not_activated_title),
                getString(StringResourceIds.issue_work_profile_reset_token_not_activated_description)
            )
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CONFIRMATION_BY_DEVICE_CREDENTIALS)
            } else {
                // No secure lock screen: the platform activates the token without a prompt.
                onActivityResult(REQUEST_CONFIRMATION_BY_DEVICE_CREDENTIALS, RESULT_OK, null)
            }
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CONFIRMATION_BY_DEVICE_CREDENTIALS -> {
                // The command is sent only when the user confirmed and the connector reports a
                // live connection. Otherwise nothing is sent, and the activity still finishes
                // below.
                if (resultCode == RESULT_OK && workProfileUnlockedNotifier.connected.get()) {
                    workProfileUnlockedNotifier.commandSender.send(
                        ProfileSyncCommand(
                            ProfileSyncCommandType.ResetPasswordTokenActivated,
                            false
                        )
                    )
                }
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEYGUARD_REQUESTED_KEY, keyguardRequested)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun setResetPasswordToken(resetPasswordToken: ByteArray) {
        // This cast holds because onCreate always assigns a ResetPasswordTokenManager. The admin
        // component passed with the token comes from DeviceAdminChecker.
        val devicePolicyWrapper = (resetPasswordTokenRepository as ResetPasswordTokenManager).deviceAdminRepository
        devicePolicyWrapper.devicePolicyManager.setResetPasswordToken(
            DeviceAdminChecker.getComponentName(devicePolicyWrapper.context),
            resetPasswordToken
        )
    }

    private companion object {
        /**
         * Results carrying this request code are handled here. Any other code is passed to the
         * superclass.
         */
        const val REQUEST_CONFIRMATION_BY_DEVICE_CREDENTIALS = 102
        const val KEYGUARD_REQUESTED_KEY = "keyguard_requested_key"
    }
}
