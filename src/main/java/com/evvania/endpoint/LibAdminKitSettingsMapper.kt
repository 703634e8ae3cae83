package com.evvania.endpoint

import app.agreement.AgreementCoordinator
import android.content.Context
import app.license.ActivationCodeHasher
import app.state.AppState
import codec.Base64Processor
import com.dorrarex.kts.antitheft.GpsStateNotifier
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.certificate.CertificateStore
import com.evvania.endpoint.compliance.PolicyObserver
import com.evvania.endpoint.license.LicenseRepository
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import com.evvania.libadminkit.AgreementStatus
import com.evvania.permissions.PermissionListener
import agreement.AgreementListener
import app.credentials.CredentialsEncryptor
import app.time.DateProvider
import app.device.DeviceInfo
import app.devicepolicy.DevicePolicyWrapper
import app.featureflags.FeatureFlagChecker
import app.inventory.AppListProvider
import alvebex.CloudCheckProvider
import app.factory.KsnSettingsManager
import app.log.AppLog
import app.log.LogSink as LogWriter
import app.privacy.PrivacyPolicyInteractor
import app.services.ServicesAvailabilityChecker
import session.SessionHolder
import settings.SettingsHolder
import settingsholder.SettingsHolderImpl
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.concurrent.TimeUnit

/**
 * Copies locally stored policy settings into a libadminkit Settings object, decrypting stored
 * secrets with scepCrypto along the way. Every lateinit property below must be assigned before any
 * fill method runs, or Kotlin throws UninitializedPropertyAccessException on first access.
 */
class LibAdminKitSettingsMapper {

    fun fillScepSettings(outSettings: com.evvania.libadminkit.Settings) {
        val scepSettings = settings.scepSettings
        val remoteScepSettings = outSettings.scepSettings
        // A decryption failure in any single conversion ends the whole block. Connections then
        // keep only the entries converted before the failure. Profiles stay as they were in
        // outSettings, because their assignment is never reached.
        try {
            val connections = scepSettings.connections.values
            // The new list replaces whatever outSettings held, sized to the map so adding never
            // resizes it. Entries follow the local map's iteration order.
            remoteScepSettings.connections = ArrayList(connections.size)
            for (c in connections) {
                remoteScepSettings.connections.add(ScepMapper.toScepConnectionDto(c, scepCrypto))
            }
            val profiles = scepSettings.profiles.values
            remoteScepSettings.profiles = ArrayList(profiles.size)
            for (p in profiles) {
                remoteScepSettings.profiles.add(ScepMapper.toScepProfileDto(p))
            }
        } catch (e: GeneralSecurityException) {
            logError("Failed to decrypt scep challenge. Connection settings will not be filled with scep settings", e)
        } catch (e: IOException) {
            logError("Failed to decrypt scep challenge. Connection settings will not be filled with scep settings", e)
        }

    }

    /**
     * The one-time code is set only when a stored value exists. An empty stored value or a failed
     * decryption leaves the remote field as it was, and nothing is logged.
     */
    fun fillAndroidForWorkSettings(outSettings: com.evvania.libadminkit.Settings) {
        val androidForWorkSettings = settings.androidForWorkSettings
        val remoteAndroidForWorkSettings = outSettings.androidForWorkSettings
        try {
            val oneTimeCode = androidForWorkSettings.encryptedOneTimeCode
            if (!oneTimeCode.isEmpty()) {
                remoteAndroidForWorkSettings.oneTimeCode = scepCrypto.decrypt(oneTimeCode)
            }
        } catch (e: GeneralSecurityException) {
        } catch (e: IOException) {
        }
    }

    fun fillSingleAppModeSettings(outSettings: com.evvania.libadminkit.Settings) {
        val singleAppModeSettings = settings.singleAppModeSettings
        val remoteSingleAppModeSettings = outSettings.singleAppModeSettings
        // The remote side receives the enum's position, not its name, so reordering or inserting
        // launcher mode constants changes the number that is sent.
        remoteSingleAppModeSettings.launcherMode = singleAppModeSettings.launcherMode.ordinal
        remoteSingleAppModeSettings.singleAppPackageName = singleAppModeSettings.singleAppPackageName
        remoteSingleAppModeSettings.prohibitRecentTasks = singleAppModeSettings.isProhibitRecentTasks
        remoteSingleAppModeSettings.prohibitHomeButton = singleAppModeSettings.isProhibitHomeButton
        remoteSingleAppModeSettings.prohibitStatusBar = singleAppModeSettings.isProhibitStatusBar
        remoteSingleAppModeSettings.prohibitNotifications = singleAppModeSettings.isProhibitNotifications
        remoteSingleAppModeSettings.prohibitRunningWithoutRequiredApps = singleAppModeSettings.isProhibitRunningWithoutRequiredApps
        remoteSingleAppModeSettings.trustedAppsAllowed = singleAppModeSettings.isTrustedAppsAllowed
        // A new list is built here, so later changes to the remote launcher list do not alter the
        // local settings object's list.
        remoteSingleAppModeSettings.launcherApps = ArrayList(singleAppModeSettings.launcherApps)
        remoteSingleAppModeSettings.trustedAppPackageNames = singleAppModeSettings.trustedAppPackageNames
        remoteSingleAppModeSettings.exitViaCodeAllowed = singleAppModeSettings.isExitViaCodeAllowed
        remoteSingleAppModeSettings.exitCodeLength = singleAppModeSettings.exitCodeLength
        val encryptedExitCode = singleAppModeSettings.encryptedExitCode
        // This stays empty when nothing is stored or decryption fails. That normally makes the
        // length check below fail and triggers a fresh code.
        var decryptedExitCode = ""
        if (!encryptedExitCode.isEmpty()) {
            try {
                decryptedExitCode = scepCrypto.decrypt(encryptedExitCode)
            } catch (e: GeneralSecurityException) {
            } catch (e: IOException) {
            }

        }
        val exitCodeLength = singleAppModeSettings.exitCodeLength
        // A code that is missing, undecryptable or of the wrong length is replaced by one
        // generated for the configured length. For example, exitCodeLength 6 with a stored code
        // decrypting to "1234" gives length 4, so generateExitCode(6) supplies the value instead.
        if (encryptedExitCode.isEmpty() || decryptedExitCode.length != exitCodeLength) {
            remoteSingleAppModeSettings.encryptedExitCode = DeviceAdminChecker.generateExitCode(exitCodeLength)
        } else {
            remoteSingleAppModeSettings.encryptedExitCode = decryptedExitCode
        }
    }


    /**
     * Fills the remote device section from the system management and application control sections.
     * Time limits are converted from stored milliseconds into the units the remote fields name.
     */
    fun fillDeviceSettings(outSettings: com.evvania.libadminkit.Settings) {
        val deviceSettings = outSettings.deviceSettings

        deviceSettings.rootAction = settings.applicationControlSettings.actionOnRoot
        val settingsSection = settings.systemManagementSettings
        deviceSettings.ambientDisplayProhibited = settingsSection.isAmbientDisplayProhibited()
        deviceSettings.configLocaleProhibited = settingsSection.isConfigLocaleProhibited()

        deviceSettings.wallpaperProhibited = settingsSection.isWallpaperProhibited()
        deviceSettings.deleteInformationForDisabledUser = settingsSection.isDeleteInformationForDisabledUser()
        deviceSettings.deleteInformationForDisabledUserWipeMode = settingsSection.getDeleteInformationForDisabledUserWipeMode()
        deviceSettings.bluetoothProhibited = settingsSection.isBluetoothProhibited()
        deviceSettings.wifiProhibited = settingsSection.isWifiProhibited()
        deviceSettings.cameraProhibited = settingsSection.isCameraProhibited()
        deviceSettings.passwordMinLength = settingsSection.getPasswordMinimumLength()
        val minimumPasswordQuality = settingsSection.getRequiredPasswordQuality()
        // This when is used as an expression over an enum, so it must stay exhaustive. Adding a
        // local PasswordQuality constant fails compilation until it gets a branch here.
        val remotePasswordQuality: com.evvania.libadminkit.Settings.DeviceSettings.PasswordQuality = when (minimumPasswordQuality) {
            SystemManagementSectionSettings.PasswordQuality.NUMERIC -> {
                com.evvania.libadminkit.Settings.DeviceSettings.PasswordQuality.NUMERIC
            }
            SystemManagementSectionSettings.PasswordQuality.ALPHABETIC -> {
                com.evvania.libadminkit.Settings.DeviceSettings.PasswordQuality.ALPHABETIC
            }
            SystemManagementSectionSettings.PasswordQuality.ALPHANUMERIC -> {
                com.evvania.libadminkit.Settings.DeviceSettings.PasswordQuality.ALPHANUMERIC
            }
            SystemManagementSectionSettings.PasswordQuality.UNSPECIFIED -> {
                com.evvania.libadminkit.Settings.DeviceSettings.PasswordQuality.UNSPECIFIED
            }
            SystemManagementSectionSettings.PasswordQuality.COMPLEX -> {
                com.evvania.libadminkit.Settings.DeviceSettings.PasswordQuality.COMPLEX
            }
            SystemManagementSectionSettings.PasswordQuality.NUMERIC_COMPLEX -> {
                com.evvania.libadminkit.Settings.DeviceSettings.PasswordQuality.NUMERIC_COMPLEX
            }
            SystemManagementSectionSettings.PasswordQuality.BIOMETRIC_WEAK -> {
                com.evvania.libadminkit.Settings.DeviceSettings.PasswordQuality.BIOMETRIC_WEAK
            }
        }
        deviceSettings.requiredPasswordQuality = remotePasswordQuality
        deviceSettings.passwordMinimumLetters = settingsSection.getPasswordMinimumLetters()
        deviceSettings.passwordMinimumSymbols = settingsSection.getPasswordMinimumSymbols()
        deviceSettings.passwordMinimumNumeric = settingsSection.getPasswordMinimumNumeric()
        deviceSettings.passwordMinimumUpperCase = settingsSection.getPasswordMinimumUpperCase()
        deviceSettings.passwordMinimumLowerCase = settingsSection.getPasswordMinimumLowerCase()
        deviceSettings.passwordMinimumNonLetter = settingsSection.getPasswordMinimumNonLetter()

        deviceSettings.isWipeDataOnFailedPasswordEnabled = settingsSection.isWipeDataOnFailedPasswordEnabled()
        deviceSettings.maxAllowedFailedPasswordAttempts = settingsSection.getMaxAllowedFailedPasswordAttempts()
        deviceSettings.passwordHistoryLength = settingsSection.getPasswordHistoryLength()
        // TimeUnit conversions truncate toward zero rather than rounding. For example, 90_500 ms
        // becomes 90 seconds, 150_000 ms becomes 2 minutes, and 2.5 days in milliseconds becomes 2
        // days.
        val timeUnit = TimeUnit.MILLISECONDS
        deviceSettings.maximumTimeToLockSeconds = timeUnit.toSeconds(settingsSection.maximumTimeToLock)
        deviceSettings.strongAuthTimeoutMinutes = timeUnit.toMinutes(settingsSection.strongAuthTimeout)
        deviceSettings.passwordExpirationTimeoutDays = timeUnit.toDays(settingsSection.getPasswordExpirationTimeout())
        deviceSettings.passwordExpiresNotificationDays = settingsSection.getPasswordExpiresNotificationDays()
        deviceSettings.keyguardBiometricsAllowed = settingsSection.isKeyguardBiometricsAllowed()
        deviceSettings.keyguardFaceAllowed = settingsSection.isKeyguardFaceAllowed()
        deviceSettings.keyguardIrisAllowed = settingsSection.isKeyguardIrisAllowed()

        // This remains an empty string when no password is stored or decryption fails, so the
        // remote field is never left null.
        var initialPassword = ""
        try {
            val decrypted = settingsSection.encryptedInitialPassword
            if (!decrypted.isEmpty()) {
                initialPassword = scepCrypto.decrypt(decrypted)
            }
        } catch (e: GeneralSecurityException) {
            logError("Failed to decrypt initial password", e)
        } catch (e: IOException) {
            logError("Failed to decrypt initial password", e)
        }

        deviceSettings.initialPassword = initialPassword
        deviceSettings.pinOnStartUpAllowed = settingsSection.isPinOnStartUpAllowed()
        deviceSettings.allowFingerprint = settingsSection.isFingerprintAllowed()
        deviceSettings.passwordRequired = settingsSection.isPasswordRequired()

        deviceSettings.reportAppList = settingsSection.isAppListReportEnabled()
        deviceSettings.reportSystemApps = settingsSection.isReportSystemApps()

        deviceSettings.reportInvisibleApps = settingsSection.isReportInvisibleApps()
        deviceSettings.uninstallKesAllowed = settingsSection.isUninstallAllowed()
        deviceSettings.allowGoogleAnalytics = settingsSection.isGoogleAnalyticsAllowed()
        deviceSettings.allowKsnServices = settingsSection.isKsnAllowed
        // This reads through the concrete SettingsHolderImpl. Any other SettingsHolder
        // implementation makes this cast throw ClassCastException.
        deviceSettings.silentModeEnabled = (settingsHolder as SettingsHolderImpl).settings.systemManagementSettings.isSilentModeEnabled

        // agreementHolder must be an AgreementCoordinator or this cast throws. The KSN and
        // marketing agreements each get their own fresh AgreementStatus, so the two never share an
        // instance.
        val ksnAgreementRepository = (agreementHolder as AgreementCoordinator).gdprKsnAgreementRepository
        val ksnAgreementStatus = AgreementStatus()
        ksnAgreementStatus.acceptanceMode = ksnAgreementRepository.acceptanceMode
        ksnAgreementStatus.agreementVersions = ksnAgreementRepository.acceptedByAdminVersions
        deviceSettings.ksnAgreementStatus = ksnAgreementStatus
        val marketingAgreementRepository = (agreementHolder as AgreementCoordinator).marketingAgreementRepository
        val marketingAgreementStatus = AgreementStatus()
        marketingAgreementStatus.acceptanceMode = marketingAgreementRepository.acceptanceMode
        marketingAgreementStatus.agreementVersions = marketingAgreementRepository.acceptedByAdminVersions
        deviceSettings.marketingAgreementStatus = marketingAgreementStatus

        deviceSettings.modifyAccountsProhibited = settingsSection.isModifyAccountsProhibited()
        deviceSettings.addingGoogleAccountsProhibited = settingsSection.isAddingGoogleAccountsProhibited()
        deviceSettings.appControlProhibited = settingsSection.isAppControlProhibited()
        deviceSettings.installAppsProhibited = settingsSection.isInstallAppsProhibited()
        deviceSettings.configMobileNetworksProhibited = settingsSection.isConfigMobileNetworksProhibited()
        deviceSettings.mountPhysicalMediaProhibited = settingsSection.isMountPhysicalMediaProhibited()
        deviceSettings.factoryResetProhibited = settingsSection.isFactoryResetProhibited()
        deviceSettings.sendReceiveSmsProhibited = settingsSection.isSendReceiveSmsProhibited()
        deviceSettings.credentialsChangesProhibited = settingsSection.isCredentialsChangesProhibited()
        deviceSettings.outgoingCallsProhibited = settingsSection.isOutgoingCallsProhibited()
        deviceSettings.googlePlayProhibited = settings.applicationControlSettings.isGooglePlayProhibited
        deviceSettings.googleChromeProhibited = settings.applicationControlSettings.isGoogleChromeProhibited
        deviceSettings.googleAssistantProhibbited = settings.applicationControlSettings.isGoogleAssistantProhibited
        deviceSettings.addUsersProhibited = settingsSection.isAddUsersProhibited
        deviceSettings.removeUsersProhibited = settingsSection.isRemoveUsersProhibited
        deviceSettings.removeManagedProfilesProhibited = settingsSection.isRemoveManagedProfilesProhibited
        deviceSettings.safeBootProhibited = settingsSection.isSafeBootProhibited
        deviceSettings.statusBarProhibited = settingsSection.isStatusBarProhibited
        deviceSettings.screenCaptureProhibited = settingsSection.isScreenCaptureProhibited
        deviceSettings.cameraToggleProhibited = settingsSection.isCameraToggleProhibited
        deviceSettings.usbDebuggingProhibited = settingsSection.isUsbDebuggingProhibited
        deviceSettings.nonMarketAppInstallationProhibited = settingsSection.isNonMarketAppInstallationProhibited
        deviceSettings.uninstallApplicationsProhibited = settingsSection.isUninstallApplicationsProhibited
        deviceSettings.disablingApplicationVerificationProhibited = settingsSection.isDisablingApplicationVerificationProhibited
        deviceSettings.skipFirstUseHintsEnabled = settingsSection.isFirstUseHintsSkipEnabled
        deviceSettings.whitelistAccessibilityServicesEnabled = settingsSection.isWhitelistAccessibilityServicesEnabled
        deviceSettings.bluetoothChangesProhibited = settingsSection.isBluetoothChangesProhibited
        deviceSettings.bluetoothOutgoingConnectionsProhibited = settingsSection.isBluetoothOutgoingConnectionsProhibited
        deviceSettings.usbFileTransferProhibited = settingsSection.isUsbFileTransferProhibited
        deviceSettings.backupServiceProhibited = settingsSection.isBackupServiceProhibited
        deviceSettings.forceScreenOnAcCharger = settingsSection.isForceScreenOnAcCharger
        deviceSettings.forceScreenOnUsbCharger = settingsSection.isForceScreenOnUsbCharger
        deviceSettings.forceScreenOnWirelessCharger = settingsSection.isForceScreenOnWirelessCharger
        deviceSettings.wifiChangesProhibited = settingsSection.isWifiChangesProhibited
        deviceSettings.wifiDirectProhibited = settingsSection.isWifiDirectProhibited
        deviceSettings.wifiStateChangingProhibited = settingsSection.isWifiStateChangingProhibited
        deviceSettings.wifiTetheringProhibited = settingsSection.isWifiTetheringProhibited
        deviceSettings.managedWifiChangesProhibited = settingsSection.isManagedWifiChangesProhibited
        deviceSettings.manageLocationServicesProhibited = settingsSection.isManageLocationServicesProhibited
        deviceSettings.locationProhibited = settingsSection.isLocationProhibited
        deviceSettings.createWindowsProhibited = settingsSection.isCreateWindowsProhibited
        deviceSettings.systemErrorDialogsProhibited = settingsSection.isSystemErrorDialogsProhibited
        deviceSettings.nfcProhibited = settingsSection.isNfcProhibited
        deviceSettings.vpnProhibited = settingsSection.isVpnProhibited
        deviceSettings.allTetheringProhibited = settingsSection.isAllTetheringProhibited
        deviceSettings.allKeyguardFeaturesProhibited = settingsSection.isAllKeyguardFeaturesProhibited
        deviceSettings.keyguardCameraProhibited = settingsSection.isKeyguardCameraProhibited
        deviceSettings.keyguardNotificationsProhibited = settingsSection.isKeyguardNotificationsProhibited
        deviceSettings.keyguardTrustHubStateProhibited = settingsSection.isKeyguardTrustHubStateProhibited
        deviceSettings.keyguardUnRedactedNotificationsProhibited = settingsSection.isKeyguardUnRedactedNotificationsProhibited
        deviceSettings.googlePlayAccountsLimited = settingsSection.isGooglePlayAccountsLimited
        deviceSettings.allowedGooglePlayAccounts = settingsSection.getAllowedGooglePlayAccounts()
        deviceSettings.prohibitNetworkReset = settingsSection.isProhibitNetworkReset
        deviceSettings.prohibitDataRoaming = settingsSection.isDataRoamingProhibited
        deviceSettings.prohibitDateTimeConfig = settingsSection.isConfigDateTimeProhibited
        deviceSettings.prohibitAdjustVolume = settingsSection.isAdjustVolumeProhibited
        deviceSettings.configBrightnessProhibited = settingsSection.isConfigBrightnessProhibited
        deviceSettings.airplaneModeProhibited = settingsSection.isAirplaneModeProhibited
        deviceSettings.googleCrashReportProhibited = settingsSection.isGoogleCrashReportsProhibited
        deviceSettings.developerModeProhibited = settingsSection.isDeveloperModeProhibited
        deviceSettings.samsungAllowSdCardAccess = settingsSection.isSamsungSdCardAccessAllowed
        deviceSettings.samsungAllowSdCardWrite = settingsSection.isSamsungSdCardWriteAllowed
        deviceSettings.samsungAllowSdCardMove = settingsSection.isSamsungSdCardMoveAllowed
        deviceSettings.shareLocationProhibited = settingsSection.isShareLocationProhibited
        deviceSettings.systemUpdatePolicyMode = settingsSection.systemUpdatePolicyMode
        deviceSettings.systemUpdatePolicyWindowedModeStartMinutes = settingsSection.systemUpdatePolicyWindowedModeStartMinutes
        deviceSettings.systemUpdatePolicyWindowedModeEndMinutes = settingsSection.systemUpdatePolicyWindowedModeEndMinutes
        deviceSettings.systemUpdatePolicyFreezeWindows = settingsSection.systemUpdatePolicyFreezeWindows
        deviceSettings.requireEncryption = settingsSection.isEncryptionRequired
        deviceSettings.addWifiConfigProhibited = settingsSection.isAddWifiConfigProhibited
        deviceSettings.microphoneToggleProhibited = settingsSection.isMicrophoneToggleProhibited
        deviceSettings.userSwitchProhibited = settingsSection.isUserSwitchProhibited
        deviceSettings.unmuteMicrophoneProhibited = settingsSection.isUnmuteMicrophoneProhibited
        deviceSettings.contentSuggestionsProhibited = settingsSection.isContentSuggestionsProhibited
        deviceSettings.sharingAdminConfiguredWifiProhibited =
            settingsSection.isSharingAdminConfiguredWifiProhibited()
        deviceSettings.permissionPolicy = settingsSection.permissionPolicy
    }

    // Passes the error to every registered log writer under the "i" tag
    private fun logError(message: String, e: Exception) {
        val tag = AppLog.makeTag("i")
        // Every element of the writer set must be a LogWriter. Any other element throws
        // ClassCastException partway through, after earlier writers have already logged.
        for (writer in AppLog.instance().writers as Set<*>) {
            (writer as LogWriter).error(tag, message, e)
        }
    }

    companion object {
        @JvmStatic
        fun <T> replaceContents(dst: MutableCollection<T>, src: Collection<T>) {
            // Clearing is skipped when dst is already empty. The result is the same either way.
            if (dst.isNotEmpty()) dst.clear()
            dst.addAll(src)
        }

        @JvmStatic
        fun extractDigits(str: String?): String? {
            if (str == null) {
                return null
            }
            val sb = StringBuilder()
            for (i in 0 until str.length) {
                val c = str[i]
                if (Character.isDigit(c)) {
                    sb.append(c)
                }
            }
            return sb.toString()
        }
    }

    lateinit var settingsHolder: SettingsHolder
    lateinit var context: Context

    lateinit var contentHolder: AppListProvider

    lateinit var kalendarHolder: ServicesAvailabilityChecker

    lateinit var deviceHolder: FeatureFlagChecker

    lateinit var packageSettings: AppState

    lateinit var protectionHolder: ActivationCodeHasher

    lateinit var vpnHolder: DevicePolicyWrapper

    lateinit var networkHolder: Base64Processor

    lateinit var scanHolder: DateProvider

    lateinit var componentHolder: PrivacyPolicyInteractor

    lateinit var agreementHolder: AgreementListener

    lateinit var eventBus: CloudCheckProvider

    lateinit var sessionHolder: SessionHolder

    lateinit var appSettingsHolder: DeviceInfo

    lateinit var licenseHolder: KsnSettingsManager

    lateinit var certificateManager: CertificateStore

    lateinit var permissions: PermissionListener

    lateinit var complianceSettings: PolicyObserver

    lateinit var androidForWorkManager: WorkProfileInfoProvider

    lateinit var licenseManager: LicenseRepository

    lateinit var settings: Settings

    lateinit var scepCrypto: CredentialsEncryptor

    lateinit var antiTheftManager: GpsStateNotifier
}
