package com.evvania.device

import android.app.admin.DevicePolicyManager
import android.os.Build
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting

/**
 * Disables the lock screen features the administrator prohibits: the secure camera, notifications,
 * unredacted notifications, trust agents and the biometric unlock methods that are not allowed.
 * In ProfileOwner mode the features are set only while the app is the profile owner.
 */
class KeyguardFeaturesController(
    private val repository: DevicePolicyWrapper,
    private val settingsProvider: SettingsProvider,
    licenseController: LicenseController,
    private val workProfileInfoProvider: WorkProfileInfoProvider,
    private val mode: ControllerMode
) : RestrictionController(licenseController) {

    override fun getSettingSubjects(): List<SubscribableSetting> =
        settingsProvider.systemManagementSettings.subject.let {
            listOf(
                it.keyguardCameraProhibited, it.keyguardNotificationsProhibited,
                it.keyguardUnRedactedNotificationsProhibited, it.keyguardTrustHubStateProhibited,
                it.keyguardBiometricsAllowed, it.keyguardFaceAllowed, it.keyguardIrisAllowed
            )
        }

    override fun apply() {
        if (mode == ControllerMode.ProfileOwner && !workProfileInfoProvider.isProfileOwner()) {
            onDeactivate()
            return
        }
        repository.setKeyguardDisabledFeatures2(getDisabledFeatures())
    }

    override fun onDeactivate() {
        repository.setKeyguardDisabledFeatures2(DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_NONE)
    }

    private fun getDisabledFeatures(): Int {
        val settings = settingsProvider.systemManagementSettings
        var features = DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_NONE
        if (settings.isKeyguardCameraProhibited) {
            features = features or DevicePolicyManager.KEYGUARD_DISABLE_SECURE_CAMERA
        }
        if (settings.isKeyguardNotificationsProhibited) {
            features = features or DevicePolicyManager.KEYGUARD_DISABLE_SECURE_NOTIFICATIONS
        }
        if (settings.isKeyguardUnRedactedNotificationsProhibited) {
            features = features or DevicePolicyManager.KEYGUARD_DISABLE_UNREDACTED_NOTIFICATIONS
        }
        if (settings.isKeyguardTrustHubStateProhibited) {
            features = features or DevicePolicyManager.KEYGUARD_DISABLE_TRUST_AGENTS
        }
        if (!settings.isKeyguardBiometricsAllowed) {
            features = features or DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!settings.isKeyguardFaceAllowed) {
                features = features or DevicePolicyManager.KEYGUARD_DISABLE_FACE
            }
            if (!settings.isKeyguardIrisAllowed) {
                features = features or DevicePolicyManager.KEYGUARD_DISABLE_IRIS
            }
        }
        return features
    }
}
