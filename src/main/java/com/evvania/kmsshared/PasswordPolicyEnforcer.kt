package com.evvania.kmsshared

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Build
import app.devicepolicy.DevicePolicyWrapper
import app.log.AppLog
import app.logging.Logger2
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.certificate.CertificateRepository
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import java.util.concurrent.TimeUnit

class PasswordPolicyEnforcer(
    val context: Context,
    val settingsProvider: SettingsProvider,
    val deviceAdminRepository: DevicePolicyWrapper,
    workProfileInfoProvider: WorkProfileInfoProvider
) : AndroidForWorkSettings {

    /**
     * Volatile so a level written by setPasswordComplexity is visible to needsPasswordUpdate on
     * other threads. It starts at NONE, so on Q and later needsPasswordUpdate reports false until
     * a level has been set.
     */
    @Volatile
    @set:JvmName("storePasswordComplexity")
    var passwordComplexity: Int = DevicePolicyManager.PASSWORD_COMPLEXITY_NONE

    /**
     * Read once at construction; later changes in profile owner status are not picked up.
     */
    val isWorkProfile: Boolean = workProfileInfoProvider.isProfileOwner()

    /**
     * Задаёт или снимает требования к паролю в зависимости от того, обязателен ли пароль.
     */
    @Synchronized
    fun enforcePasswordPolicy() {
        // Without active device admin, nothing is changed.
        if (DeviceAdminChecker.isAdminActive(deviceAdminRepository.context)) {
            val isPasswordRequired: Boolean
            if (isWorkProfile) {
                isPasswordRequired = settingsProvider.androidForWorkSettings.isProfilePasswordRequired
            } else {
                val systemManagementSettings = settingsProvider.systemManagementSettings
                isPasswordRequired = systemManagementSettings.isPasswordRequired()
            }
            if (isPasswordRequired) {
                applyPasswordPolicy()
            } else {
                clearPasswordRequirement()
            }
        }
    }

    /**
     * Сохраняет требуемую сложность пароля по минимальной длине и на API 31+
     * передаёт её в [DevicePolicyManager].
     *
     * 0 -> [DevicePolicyManager.PASSWORD_COMPLEXITY_NONE],
     * 1..4 -> [DevicePolicyManager.PASSWORD_COMPLEXITY_MEDIUM],
     * 5.. -> [DevicePolicyManager.PASSWORD_COMPLEXITY_HIGH].
     *
     * См. также [needsPasswordUpdate].
     */
    fun setPasswordComplexity(complexity: Int) {
        // Examples: a minimum length of 4 gives MEDIUM, 6 gives HIGH, and 0 or a negative value
        // gives NONE.
        passwordComplexity =
            when {
                complexity in 1..4 -> DevicePolicyManager.PASSWORD_COMPLEXITY_MEDIUM
                complexity >= 5 -> DevicePolicyManager.PASSWORD_COMPLEXITY_HIGH
                else -> DevicePolicyManager.PASSWORD_COMPLEXITY_NONE
            }
        // Stored even when not pushed below, so needsPasswordUpdate compares against it regardless
        // of owner status or API level.
        val requiredComplexity = passwordComplexity
        // Pushed only when isOwner holds on API 31 and later. Failures are logged to every
        // registered logger, and the stored level is kept.
        if (deviceAdminRepository.isOwner && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                deviceAdminRepository.devicePolicyManager.setRequiredPasswordComplexity(requiredComplexity)
            } catch (e: IllegalArgumentException) {
                val tag = AppLog.tag("h")
                for (logger in AppLog.registry().loggers as Set<*>) {
                    (logger as app.log.LogSink).error(
                        tag,
                        "setRequiredPasswordComplexity(): the complexity level is not one of the four values: PASSWORD_COMPLEXITY_NONE, PASSWORD_COMPLEXITY_LOW, PASSWORD_COMPLEXITY_MEDIUM, or PASSWORD_COMPLEXITY_HIGH",
                        e
                    )
                }
            } catch (e: IllegalStateException) {
                val tag = AppLog.tag("h")
                for (logger in AppLog.registry().loggers as Set<*>) {
                    (logger as app.log.LogSink).error(
                        tag,
                        "setRequiredPasswordComplexity(): the caller is trying to set password complexity while there are password requirements specified using setPasswordQuality(ComponentName, int) on the parent DevicePolicyManager instance",
                        e
                    )
                }
            }
        }
    }

    /**
     * Получение статуса пароля: задан ли он, и не устарел ли он.
     *
     * @param expiryDate время истечения пароля в миллисекундах или 0.
     * @return -1 если пароль не обязателен, 0 если не устарел, 1 - скоро истечёт, 2 - истёк.
     */
    fun getPasswordExpiryStatus(
        expiryDate: Long,
        isWorkProfile: Boolean
    ): Int {
        val isPasswordRequired: Boolean
        val notificationDays: Int
        if (isWorkProfile) {
            val androidForWorkSettings = settingsProvider.androidForWorkSettings
            isPasswordRequired = androidForWorkSettings.isProfilePasswordRequired
            notificationDays = androidForWorkSettings.profilePasswordExpiresNotificationDays
        } else {
            val systemManagementSettings = settingsProvider.systemManagementSettings
            isPasswordRequired = systemManagementSettings.isPasswordRequired()
            notificationDays = systemManagementSettings.passwordExpiresNotificationDays
        }

        if (!isPasswordRequired) {
            return -1
        }
        // A zero expiry date means the password does not expire, reported as 0.
        if (expiryDate == 0L) {
            return 0
        }
        // With notificationDays = 3: expiry 2 days ahead gives 1, 5 days ahead gives 0, and any
        // past time gives 2. With notificationDays = 0, the result is never 1.
        val timeLeft = expiryDate - System.currentTimeMillis()
        val state: Int
        when {
            timeLeft < 0 -> state = 2
            timeLeft < TimeUnit.DAYS.toMillis(notificationDays.toLong()) -> state = 1
            else -> state = 0
        }
        return state
    }

    /**
     * Надо ли просить пользователя сменить (или вообще установить) пароль.
     *
     * @return `true`, если пароль обязателен, а текущий пароль не удовлетворяет
     * [passwordComplexity] (или, на старых API, требованиям политики).
     * @see setPasswordComplexity
     */
    fun needsPasswordUpdate(): Boolean =
        DeviceAdminChecker.isAdminActive(deviceAdminRepository.context)
                && settingsProvider.systemManagementSettings.isPasswordRequired()
                && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && !DeviceAdminChecker.isSamsungElm(deviceAdminRepository.context)
                ) {
                    // Relies on the complexity constants increasing with strength, so a lower
                    // active level means an update is needed.
                    deviceAdminRepository.devicePolicyManager.passwordComplexity < passwordComplexity
                } else {
                    !deviceAdminRepository.isPasswordSufficient()
                }

    fun clearPasswordRequirement() {
        if (DeviceAdminChecker.isAdminActive(deviceAdminRepository.context)) {
            if (usesLegacyPasswordApi()) {
                val manager = deviceAdminRepository.devicePolicyManager
                val adminContext = deviceAdminRepository.context
                // Quality is set to NUMERIC first, so the length reset below is applied under
                // NUMERIC. Afterwards it drops to UNSPECIFIED unless a KeyChain certificate is
                // present on M and later.
                manager.setPasswordQuality(
                    DeviceAdminChecker.getAdminComponent(adminContext),
                    DevicePolicyManager.PASSWORD_QUALITY_NUMERIC
                )
                deviceAdminRepository.setPasswordMinimumLength2(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC, 0)
                // Если установлен сертификат, требование числового пароля сохраняется
                val keyStoreType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && CertificateRepository.getKeyChainCertificate(
                        adminContext,
                        settingsProvider
                    ) != null
                ) {
                    DevicePolicyManager.PASSWORD_QUALITY_NUMERIC
                } else {
                    DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
                }
                if (keyStoreType != DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) {
                    deviceAdminRepository.devicePolicyManager.setPasswordQuality(
                        DeviceAdminChecker.getAdminComponent(adminContext),
                        keyStoreType
                    )
                }
            } else {
                // On the complexity path, clearing means requesting NONE.
                setPasswordComplexity(DevicePolicyManager.PASSWORD_COMPLEXITY_NONE)
            }
        }
    }

    fun applyPasswordPolicy() {
        if (!DeviceAdminChecker.isAdminActive(deviceAdminRepository.context)) {
            return
        }
        // Work profiles on Q and R take this legacy path, because complexity is pushed to
        // DevicePolicyManager only on S and later.
        if (usesLegacyPasswordApi()) {
            val passwordQuality: SystemManagementSectionSettings.PasswordQuality
            val passwordMinLength: Int
            val minimumLetters: Int
            val minimumSymbols: Int
            val minimumNumeric: Int
            val minimumUpperCase: Int
            val minimumLowerCase: Int
            val minimumNonLetter: Int
            if (isWorkProfile) {
                val androidForWorkSettings = settingsProvider.androidForWorkSettings
                passwordQuality = androidForWorkSettings.profileRequiredPasswordQuality
                passwordMinLength = androidForWorkSettings.profilePasswordMinLength
                minimumLetters = androidForWorkSettings.profilePasswordMinimumLetters
                minimumSymbols = androidForWorkSettings.profilePasswordMinimumSymbols
                minimumNumeric = androidForWorkSettings.profilePasswordMinimumNumeric
                minimumUpperCase = androidForWorkSettings.profilePasswordMinimumUpperCase
                minimumLowerCase = androidForWorkSettings.profilePasswordMinimumLowerCase
                minimumNonLetter = androidForWorkSettings.profilePasswordMinimumNonLetter
            } else {
                val systemManagementSettings = settingsProvider.systemManagementSettings
                passwordQuality = systemManagementSettings.requiredPasswordQuality
                passwordMinLength = systemManagementSettings.passwordMinimumLength
                minimumLetters = systemManagementSettings.passwordMinimumLetters
                minimumSymbols = systemManagementSettings.passwordMinimumSymbols
                minimumNumeric = systemManagementSettings.passwordMinimumNumeric
                minimumUpperCase = systemManagementSettings.passwordMinimumUpperCase
                minimumLowerCase = systemManagementSettings.passwordMinimumLowerCase
                minimumNonLetter = systemManagementSettings.passwordMinimumNonLetter
            }
            val passwordQualityConstant =
                PasswordQualities.toPasswordQualityConstant(
                    passwordQuality
                )
            val manager = deviceAdminRepository.devicePolicyManager
            val adminContext = deviceAdminRepository.context
            // Quality is set before the minimum length and the per-class minimums. Those minimums
            // are sent only when the constant is COMPLEX.
            manager.setPasswordQuality(DeviceAdminChecker.getAdminComponent(adminContext), passwordQualityConstant)
            deviceAdminRepository.setPasswordMinimumLength2(passwordQualityConstant, passwordMinLength)
            if (passwordQualityConstant == DevicePolicyManager.PASSWORD_QUALITY_COMPLEX) {
                manager.setPasswordMinimumLetters(DeviceAdminChecker.getAdminComponent(adminContext), minimumLetters)
                manager.setPasswordMinimumSymbols(DeviceAdminChecker.getAdminComponent(adminContext), minimumSymbols)
                manager.setPasswordMinimumNumeric(DeviceAdminChecker.getAdminComponent(adminContext), minimumNumeric)
                manager.setPasswordMinimumUpperCase(DeviceAdminChecker.getAdminComponent(adminContext), minimumUpperCase)
                manager.setPasswordMinimumLowerCase(DeviceAdminChecker.getAdminComponent(adminContext), minimumLowerCase)
                manager.setPasswordMinimumNonLetter(DeviceAdminChecker.getAdminComponent(adminContext), minimumNonLetter)
            }
        } else {
            val passwordMinLength: Int
            if (isWorkProfile) {
                passwordMinLength = settingsProvider.androidForWorkSettings.profilePasswordMinLength
            } else {
                passwordMinLength = settingsProvider.systemManagementSettings.passwordMinimumLength
            }
            // This path maps only the minimum length to a complexity level; quality and the
            // character-class minimums are not used.
            setPasswordComplexity(passwordMinLength)
        }
    }

    /**
     * Используется ли API качества пароля, устаревшее с [Build.VERSION_CODES.Q]
     */
    fun usesLegacyPasswordApi(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || DeviceAdminChecker.isSamsungElm(deviceAdminRepository.context)
                || isWorkProfile && Build.VERSION.SDK_INT < Build.VERSION_CODES.S
}
