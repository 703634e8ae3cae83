/*
 * Converts policy settings in both directions between the device's local settings sections and the
 * libadminkit Settings model. The fill methods read local sections and write each value into the
 * matching remote field, decrypting stored secrets through scepCrypto. applySettings runs the
 * apply methods in a fixed order; each edits one or more local sections through an editor and
 * commits it. Units and enums are converted symmetrically: milliseconds go out as seconds, minutes
 * or days and come back multiplied, password quality goes by enum name and launcher mode by
 * ordinal. Several apply steps compare incoming values with stored ones, so they read a section
 * before its editor commits.
 */
package com.evvania.endpoint

import app.agreement.AgreementCoordinator
import android.content.Context
import app.license.ActivationCodeHasher
import app.state.AppState
import codec.Base64Processor
import com.dorrarex.kts.antitheft.GpsStateNotifier
import com.evvania.KisMainIntents
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.certificate.CertificateStore
import com.evvania.endpoint.compliance.PolicyObserver
import com.evvania.endpoint.license.LicenseRepository
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import com.evvania.kmsshared.settings.TouchDownSettings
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
import com.fenvevel.kiosk.LauncherMode
import com.fenvevel.scep.model.ScepConnection
import com.fenvevel.scep.model.ScepProfile
import com.fenvevel.webclips.WebClipsSettingsEntry
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.cert.CertificateEncodingException
import java.util.concurrent.TimeUnit

/**
 * Copies locally stored policy settings into a libadminkit Settings object, decrypting stored
 * secrets with scepCrypto along the way, and writes the settings the administration server sent
 * back into the local sections (applySettings), encrypting them. Every lateinit property that a
 * method reads must be assigned before it runs (the apply methods read settings, context and
 * scepCrypto), or Kotlin throws UninitializedPropertyAccessException on first access.
 */
class LibAdminKitSettingsMapper {

    /**
     * Rebuilds both remote SCEP lists from the values of the local connection and profile maps,
     * replacing whatever lists the remote object held rather than merging with them. Each
     * connection DTO is converted with scepCrypto, so its secret is decrypted on the way out. If a
     * GeneralSecurityException or IOException escapes a conversion, the error is logged and not
     * rethrown. In that case connections keeps the entries converted before the failure, and
     * profiles keeps what the remote object already had if the failure came before its assignment.
     */
    fun fillScepSettings(outSettings: com.evvania.libadminkit.Settings) {
        val scepSettings = settings.scepSettings
        val remoteScepSettings = outSettings.scepSettings
        try {
            val connections = scepSettings.connections.values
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
     * Sends only the one-time code, decrypted, and only when the stored ciphertext is non-empty.
     * When it is empty, or when decryption throws, the remote oneTimeCode is left as the remote
     * object already had it, and nothing is logged.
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

    /**
     * Copies the single-app mode fields one to one, with two exceptions: the launcher mode is
     * converted to a number and the exit code is decrypted or regenerated before it is sent.
     */
    fun fillSingleAppModeSettings(outSettings: com.evvania.libadminkit.Settings) {
        val singleAppModeSettings = settings.singleAppModeSettings
        val remoteSingleAppModeSettings = outSettings.singleAppModeSettings
        // The launcher mode goes out as its ordinal, and applySingleAppModeSettings maps the
        // number back by position. Reordering or inserting LauncherMode constants therefore
        // changes what stored and sent numbers mean on both sides.
        remoteSingleAppModeSettings.launcherMode = singleAppModeSettings.launcherMode.ordinal
        remoteSingleAppModeSettings.singleAppPackageName = singleAppModeSettings.singleAppPackageName
        remoteSingleAppModeSettings.prohibitRecentTasks = singleAppModeSettings.isProhibitRecentTasks
        remoteSingleAppModeSettings.prohibitHomeButton = singleAppModeSettings.isProhibitHomeButton
        remoteSingleAppModeSettings.prohibitStatusBar = singleAppModeSettings.isProhibitStatusBar
        remoteSingleAppModeSettings.prohibitNotifications = singleAppModeSettings.isProhibitNotifications
        remoteSingleAppModeSettings.prohibitRunningWithoutRequiredApps = singleAppModeSettings.isProhibitRunningWithoutRequiredApps
        remoteSingleAppModeSettings.trustedAppsAllowed = singleAppModeSettings.isTrustedAppsAllowed
        remoteSingleAppModeSettings.launcherApps = ArrayList(singleAppModeSettings.launcherApps)
        remoteSingleAppModeSettings.trustedAppPackageNames = singleAppModeSettings.trustedAppPackageNames
        remoteSingleAppModeSettings.exitViaCodeAllowed = singleAppModeSettings.isExitViaCodeAllowed
        remoteSingleAppModeSettings.exitCodeLength = singleAppModeSettings.exitCodeLength
        val encryptedExitCode = singleAppModeSettings.encryptedExitCode
        // Stays empty when there is no stored code or when decryption throws. In both cases the
        // check below regenerates the code, unless exitCodeLength is 0 and the empty string
        // already matches it.
        var decryptedExitCode = ""
        if (!encryptedExitCode.isEmpty()) {
            try {
                decryptedExitCode = scepCrypto.decrypt(encryptedExitCode)
            } catch (e: GeneralSecurityException) {
            } catch (e: IOException) {
            }

        }
        val exitCodeLength = singleAppModeSettings.exitCodeLength
        // The stored code is sent only when it decrypts to exactly exitCodeLength characters;
        // otherwise DeviceAdminChecker generates a fresh one of that length. Example: with
        // exitCodeLength 6, a stored code decrypting to "4821" (length 4) is replaced, while
        // "482193" is sent as is. In the else branch the remote field receives the decrypted code,
        // and applySingleAppModeSettings encrypts whatever comes back before storing it.
        if (encryptedExitCode.isEmpty() || decryptedExitCode.length != exitCodeLength) {
            remoteSingleAppModeSettings.encryptedExitCode = DeviceAdminChecker.generateExitCode(exitCodeLength)
        } else {
            remoteSingleAppModeSettings.encryptedExitCode = decryptedExitCode
        }
    }


    /**
     * Fills the remote device section mostly from the local system management section. The root
     * action and the three Google app blocks come from application control, silent mode comes
     * through settingsHolder, and the KSN and marketing agreement states come from
     * agreementHolder.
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
        // As an expression, this when must cover every local PasswordQuality constant to compile,
        // so a new local constant needs a branch here. applyDeviceSettings maps the other way by
        // name with valueOf, so both enums must also keep the same constant names.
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
        // Local time limits are stored in milliseconds, and TimeUnit conversion truncates toward
        // zero. Example: a strong-auth timeout of 150,000 ms is sent as 2 minutes, and
        // applyDeviceSettings turns that back into 120,000 ms. A value that is not a whole number
        // of the remote unit therefore comes back shorter after a round trip. Likewise, 90,500 ms
        // to lock is sent as 90 seconds.
        val timeUnit = TimeUnit.MILLISECONDS
        deviceSettings.maximumTimeToLockSeconds = timeUnit.toSeconds(settingsSection.maximumTimeToLock)
        deviceSettings.strongAuthTimeoutMinutes = timeUnit.toMinutes(settingsSection.strongAuthTimeout)
        deviceSettings.passwordExpirationTimeoutDays = timeUnit.toDays(settingsSection.getPasswordExpirationTimeout())
        deviceSettings.passwordExpiresNotificationDays = settingsSection.getPasswordExpiresNotificationDays()
        deviceSettings.keyguardBiometricsAllowed = settingsSection.isKeyguardBiometricsAllowed()
        deviceSettings.keyguardFaceAllowed = settingsSection.isKeyguardFaceAllowed()
        deviceSettings.keyguardIrisAllowed = settingsSection.isKeyguardIrisAllowed()

        // An empty stored password and a decryption failure both send an empty initial password.
        // Only the failure is logged, so the remote side cannot tell the two cases apart.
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
        // settingsHolder must be a SettingsHolderImpl. Otherwise the cast throws
        // ClassCastException, the exception leaves this method, and none of the device fields
        // after this line are filled.
        deviceSettings.silentModeEnabled = (settingsHolder as SettingsHolderImpl).settings.systemManagementSettings.isSilentModeEnabled

        // agreementHolder must be an AgreementCoordinator, or the cast throws. Each agreement
        // state is sent as a new AgreementStatus that holds the repository's acceptanceMode and
        // its acceptedByAdminVersions, first for KSN and then for marketing.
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
        // These three values come from application control rather than from the system management
        // section, and applyDeviceSettings writes them back to application control in its second
        // commit.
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

    /**
     * Writes the settings the administration server sent into the local sections that the
     * features read: the inverse of the fill methods above, and the networks, profiles, web clips,
     * lists, Chrome policies, app configurations, root certificates, compliance policies, location sending, APK downloader switch and
     * lock PIN that only the server sets. Each section is committed on its own.
     */
    fun applySettings(inSettings: com.evvania.libadminkit.Settings) {
        // Each step commits its own sections. An exception thrown by one step, for example from a
        // PasswordQuality valueOf in applyDeviceSettings, leaves the sections of earlier steps
        // committed and skips every step after it, including the anti-theft and lock PIN writes at
        // the end.
        applyDeviceSettings(inSettings)
        applyAndroidForWorkSettings(inSettings)
        applySingleAppModeSettings(inSettings)
        applyScepSettings(inSettings)
        applyConfigurationProfiles(inSettings)
        applyWebClips(inSettings)
        applyGoogleChromePolicySettings(inSettings)
        // App configurations replace the stored list as a whole. Copying them into a new ArrayList
        // keeps the section's list separate from the incoming object.
        settings.appConfigSettings.edit().setAppsList(ArrayList(inSettings.appConfig.appList)).commit()
        applyRootCertificates(inSettings)
        inSettings.policies.save()
        // The location switch and its period are set in one editor and committed together.
        settings.administrationSettings.edit()
            .setSendDeviceLocationAllowed(inSettings.update.sendDeviceLocationAllowed)
            .setSendDeviceLocationPeriodMinutes(inSettings.update.sendDeviceLocationPeriodMinutes)
            .commit()
        settings.kesDownloaderSettings.edit()
            .setKesDownloaderEnabled(inSettings.kesDownloaderSettings.kesDownloaderEnabled).commit()
        // The app and category lists go in as LinkedHashSets, which drop repeated entries and keep
        // the server's order. Blocking is the inverse of the report-only flag:
        // reportOnlyForBlackList true stores blocking as disabled, and false enables it.
        val appControl = inSettings.appControl
        settings.applicationControlSettings.edit()
            .setMode(appControl.mode)
            .setAppsList(LinkedHashSet(appControl.appList))
            .setAppCategories(LinkedHashSet(appControl.categoriesList))
            .setBlockEnabled(!appControl.reportOnlyForBlackList)
            .setBlockOfSystemAppsEnabled(appControl.blockSystemAppsInWhiteMode)
            .setDeleteBlockedAppsEnabled(appControl.deleteBlockedApps)
            .commit()
        settings.wallpaperSettings.edit()
            .setImageUrl(inSettings.wallpaperData.imageUrl)
            .setForLockScreenToo(inSettings.wallpaperData.forLockScreenToo)
            .commit()
        // The change check below reads touchDownSection and runs before touchDownEditor.commit(),
        // so it compares the incoming values with what this device had stored before the sync.
        val touchDown = inSettings.touchDownSettings
        val touchDownSection = settings.touchDownSettings
        val touchDownEditor = touchDownSection.edit()
            .setDomain(touchDown.domain)
            .setServer(touchDown.server)
            .setAnyServerCertificateAllowed(touchDown.allowAnyServerCert)
        // A changed profile goes to TouchDown again: configured with the server's values, or wiped
        // when the policy no longer names a domain or server.
        if (touchDownSection.domain != touchDown.domain || touchDownSection.server != touchDown.server
            || touchDownSection.isAnyServerCertificateAllowed != touchDown.allowAnyServerCert
        ) {
            // Wipe is chosen only when both domain and server are null or empty. Example: an empty
            // domain with a non-empty server requests Configure. In either case configured is
            // reset to false, so the requested command starts from an unconfigured state.
            val wipe = touchDown.domain.isNullOrEmpty() && touchDown.server.isNullOrEmpty()
            touchDownEditor.setConfigured(false)
                .setRequestedCommand(if (wipe) TouchDownSettings.Command.Wipe else TouchDownSettings.Command.Configure)
        }
        touchDownEditor.commit()
        // A policy without a PIN keeps the one set on the device; a PIN from the server needs no
        // new one from the user. The SMS commands and the device-admin lock read it from the
        // older general section, where the older sync stores the server's key.
        val lockPin = inSettings.smsGuard.lockPin
        // isNullOrBlank treats a PIN made only of spaces the same as a missing one, so such a
        // value leaves both stored PINs untouched.
        if (!lockPin.isNullOrBlank()) {
            settings.generalSettings.edit().setLockPin(lockPin).setNewLockPinRequired(false).commit()
            // The PIN is stored twice. The commit above and the save below are separate, so a
            // failure here leaves the general section's PIN already committed.
            val general = unnamed.Settings2.instance.getSection<unnamed.GeneralSettings>(6)
            general.setValue(27, lockPin)
            general.setValue(36, false)
            general.save()
        }
        // The anti-theft switches go to the older anti-theft section, which the SMS commands, SIM
        // watch and the settings panels read; SIM watch switched on starts watching the SIM.
        val guard = inSettings.smsGuard
        val antiTheft = unnamed.Settings2.instance.getSection<unnamed.AntiTheftSettings>(2)
        // Read before the loop below overwrites the same index from fenvoRoON. simWatchSwitchedOn
        // is therefore true only when fenvoRoON is true and the stored value was false or absent;
        // a policy that keeps the switch on does not trigger a restart.
        val simWatchSwitchedOn = guard.fenvoRoON && antiTheft.getValue<Boolean>(3) != true
        // A null fenvoRoPhone is stored as an empty string. Every other value is written as the
        // server sent it into the section held in antiTheft, and a single save follows the loop.
        mapOf(0 to guard.smsBlockON, 2 to guard.smsCleanON, 3 to guard.fenvoRoON, 4 to (guard.fenvoRoPhone ?: ""),
            5 to guard.fenvoRoBlock, 6 to guard.gpsFindON, 13 to guard.smsCleanFullWipe, 14 to guard.smsCleanUserData)
            .forEach { (index, value) -> antiTheft.setValue(index, value) }
        antiTheft.save()
        // The restart happens only after the section has been saved, and only in the switched-on
        // case computed before the writes.
        if (simWatchSwitchedOn) {
            unnamed.MonitorController.getInstance().restart(true)
        }
    }

    /**
     * The inverse of fillScepSettings. A profile that the policy drops or changes is queued for
     * removal. A connection or profile that fails to convert leaves the section as it was.
     */
    fun applyScepSettings(inSettings: com.evvania.libadminkit.Settings) {
        val scepSettings = settings.scepSettings
        try {
            // Incoming entries are keyed by name, so when two entries share a name, the later one
            // wins.
            val connections = HashMap<String, ScepConnection>()
            for (c in inSettings.scepSettings.connections) {
                connections[c.name] = ScepMapper.toScepConnection(c, scepCrypto)
            }
            val profiles = HashMap<String, ScepProfile>()
            for (p in inSettings.scepSettings.profiles) {
                profiles[p.name] = ScepMapper.toScepProfile(p)
            }
            // The queue starts from the names already queued, so earlier pending removals survive
            // this sync. It then gets each stored profile whose name is missing from the new map
            // (profiles[name] is null) or whose profile is not equal to the new one. Example:
            // stored A and B, incoming A with a changed field: both A and B are queued, and A is
            // stored again with its new values.
            val profilesToDelete = ArrayList(scepSettings.profilesToDelete)
            scepSettings.profiles.forEach { (name, profile) -> if (profiles[name] != profile) profilesToDelete.add(name) }
            // Connections, profiles and the removal queue are set on one editor and committed
            // together; a caught exception means this line never runs.
            scepSettings.edit()
                .setConnections(connections)
                .setProfiles(profiles)
                .setProfilesToDelete(profilesToDelete)
                .commit()
        } catch (e: GeneralSecurityException) {
            logError("Failed to decrypt scep challenge. Scep settings are not applied", e)
        } catch (e: IllegalArgumentException) {
            logError("Malformed scep settings are not applied", e)
        }
    }

    /** The inverse of fillAndroidForWorkSettings, with the switch and the rules of the work profile. */
    fun applyAndroidForWorkSettings(inSettings: com.evvania.libadminkit.Settings) {
        val remote = inSettings.androidForWorkSettings
        // The password quality is matched by name with valueOf while the chain is built. An
        // unknown name throws IllegalArgumentException before anything in this section is
        // committed, and the exception is not caught here. Seconds, minutes and days go back to
        // milliseconds, and the package and widget collections become HashSets, which drop repeats
        // and order.
        val editor = settings.androidForWorkSettings.edit()
            .setProfileEnabled(remote.profileEnabled)
            .setWebFilteringOnlyInProfile(remote.webFilteringOnlyInProfile)
            .setProfilePermissionPolicy(remote.profilePermissionPolicy)
            .setApplicationControlOnlyInProfile(remote.applicationControlOnlyInProfile)
            .setProfileVpnConfigurationDisallowed(remote.vpnConfigurationInProfileDisallowed)
            .setDataTransferFromPersonalToWorkProfileDisallowed(remote.dataTransferFromPersonalToWorkProfileDisallowed)
            .setDataTransferFromWorkToPersonalProfileDisallowed(remote.dataTransferFromWorkToPersonalProfileDisallowed)
            .setPersonalProfileFileAccessFromWorkProfileDisallowed(remote.personalProfileFileAccessFromWorkProfileDisallowed)
            .setWorkProfileFileAccessFromPersonalProfileDisallowed(remote.workProfileFileAccessFromPersonalProfileDisallowed)
            .setProfileCrossCopyPasteDisallowed(remote.crossProfileCopyPasteDisallowed)
            .setProfileDebugDisallowed(remote.debugInProfileDisallowed)
            .setProfileScreenCaptureDisallowed(remote.profileScreenCaptureDisallowed)
            .setProfileModifyAccountsDisallowed(remote.profileModifyAccountsDisallowed)
            .setProfileCameraUsageDisallowed(remote.profileCameraUsageDisallowed)
            .setProfilePasswordRequired(remote.profilePasswordRequired)
            .setProfileAppsInstallDisallowed(remote.appsInstallInProfileDisallowed)
            .setProfileAppsInstallFromUnknownDisallowed(remote.appsInstallFromUnknownInProfileDisallowed)
            .setProfileAppsUninstallDisallowed(remote.uninstallInProfileDisallowed)
            .setInstallVpnCertIntoPersonalProfile(remote.installVpnCertIntoPersonalProfile)
            .setInstallRootCertsIntoPersonalProfile(remote.installRootCertsIntoPersonalProfile)
            .setCrossProfileCalendarPackagesAccess(remote.crossProfileCalendarAccessPolicy)
            .setCrossProfileCalendarPackages(HashSet(remote.crossProfileCalendarPackages))
            .setProhibitCrossProfileCallerId(remote.prohibitCrossProfileCallerId)
            .setProhibitCrossProfileContactsSearch(remote.prohibitCrossProfileContactsSearch)
            .setDisableNotificationsOnLockScreen(remote.disableNotificationsOnLockScreen)
            .setProfilePasswordHistoryLength(remote.profilePasswordHistoryLength)
            .setProfileMaxAllowedFailedPasswordAttempts(remote.profileMaxAllowedFailedPasswordAttempts)
            .setProfileMaximumTimeToLock(TimeUnit.SECONDS.toMillis(remote.profileMaximumTimeToLockSeconds))
            .setProfileStrongAuthTimeout(TimeUnit.MINUTES.toMillis(remote.profileStrongAuthTimeoutMinutes))
            .setProfilePasswordExpirationTimeout(TimeUnit.DAYS.toMillis(remote.profilePasswordExpirationTimeoutDays))
            .setProfilePasswordExpiresNotificationDays(remote.profilePasswordExpiresNotificationDays)
            .setProfileBiometricsAllowed(remote.profileBiometricsAllowed)
            .setProfileFingerprintScanAllowed(remote.profileFingerprintScanAllowed)
            .setProfileFaceScanAllowed(remote.profileFaceScanAllowed)
            .setProfileIrisScanAllowed(remote.profileIrisScanAllowed)
            .setProfilePasswordMinLength(remote.profilePasswordMinLength)
            .setProfileRequiredPasswordQuality(SystemManagementSectionSettings.PasswordQuality.valueOf(remote.profileRequiredPasswordQuality.name))
            .setProfilePasswordMinimumLetters(remote.profilePasswordMinimumLetters)
            .setProfilePasswordMinimumSymbols(remote.profilePasswordMinimumSymbols)
            .setProfilePasswordMinimumNumeric(remote.profilePasswordMinimumNumeric)
            .setProfilePasswordMinimumUpperCase(remote.profilePasswordMinimumUpperCase)
            .setProfilePasswordMinimumLowerCase(remote.profilePasswordMinimumLowerCase)
            .setProfilePasswordMinimumNonLetter(remote.profilePasswordMinimumNonLetter)
            .setWidgetPolicy(remote.widgetPolicy)
            .setAllowedWidgetApps(HashSet(remote.allowedWidgetApps))
            .setOneTimeCodeLength(remote.oneTimeCodeLength)
            .setDownloadFilesInPersonalProfile(remote.downloadFilesInPersonalProfile)
        // A null or empty code stores an empty one, which clears the old code. If encryption
        // fails, the setter is skipped and the stored code stays, while every other field of the
        // editor is still committed.
        encrypt(remote.oneTimeCode, "one-time code")?.let { editor.setEncryptedOneTimeCode(it) }
        editor.commit()
    }

    /** The inverse of fillSingleAppModeSettings; the exit code is stored encrypted. */
    fun applySingleAppModeSettings(inSettings: com.evvania.libadminkit.Settings) {
        // A launcherMode number outside LauncherMode's range, such as -1 or values().size, leaves
        // the stored mode unchanged instead of throwing, because getOrNull returns null for it.
        val remote = inSettings.singleAppModeSettings
        val editor = settings.singleAppModeSettings.edit()
            .setSingleAppPackageName(remote.singleAppPackageName)
            .setProhibitRecentTasks(remote.prohibitRecentTasks)
            .setProhibitHomeButton(remote.prohibitHomeButton)
            .setProhibitStatusBar(remote.prohibitStatusBar)
            .setProhibitNotifications(remote.prohibitNotifications)
            .setProhibitRunningWithoutRequiredApps(remote.prohibitRunningWithoutRequiredApps)
            .setTrustedAppsAllowed(remote.trustedAppsAllowed)
            .setLauncherApps(ArrayList(remote.launcherApps))
            .setTrustedAppPackageNames(HashSet(remote.trustedAppPackageNames))
            .setExitViaCodeAllowed(remote.exitViaCodeAllowed)
            .setExitCodeLength(remote.exitCodeLength)
        // The server sends the launcher mode by its position
        LauncherMode.values().getOrNull(remote.launcherMode)?.let { editor.setLauncherMode(it) }
        // The incoming exit code is the one fillSingleAppModeSettings sent out, and it is
        // encrypted here before storage. As with the other secrets, an empty value clears the
        // stored code and a failed encryption keeps it.
        encrypt(remote.encryptedExitCode, "exit code")?.let { editor.setEncryptedExitCode(it) }
        editor.commit()
    }

    /**
     * The inverse of fillDeviceSettings for what the server sets: the restrictions, password rules
     * and reports of the system management section, and the Google apps that application control
     * blocks. Time limits go back from the units the remote fields name into milliseconds.
     */
    fun applyDeviceSettings(inSettings: com.evvania.libadminkit.Settings) {
        val deviceSettings = inSettings.deviceSettings
        // The valueOf for password quality and the unit conversions are evaluated while the chain
        // is built. An unknown quality name therefore throws before this section is committed, and
        // the application control commit below never runs.
        val editor = settings.systemManagementSettings.edit()
            .setAmbientDisplayProhibited(deviceSettings.ambientDisplayProhibited)
            .setConfigLocaleProhibited(deviceSettings.configLocaleProhibited)
            .setWallpaperProhibited(deviceSettings.wallpaperProhibited)
            .setDeleteInformationForDisabledUser(deviceSettings.deleteInformationForDisabledUser)
            .setDeleteInformationForDisabledUserWipeMode(deviceSettings.deleteInformationForDisabledUserWipeMode)
            .setBluetoothProhibited(deviceSettings.bluetoothProhibited)
            .setWifiProhibited(deviceSettings.wifiProhibited)
            .setCameraProhibited(deviceSettings.cameraProhibited)
            .setPasswordMinimumLength(deviceSettings.passwordMinLength)
            .setPasswordMinimumLetters(deviceSettings.passwordMinimumLetters)
            .setPasswordMinimumSymbols(deviceSettings.passwordMinimumSymbols)
            .setPasswordMinimumNumeric(deviceSettings.passwordMinimumNumeric)
            .setPasswordMinimumUpperCase(deviceSettings.passwordMinimumUpperCase)
            .setPasswordMinimumLowerCase(deviceSettings.passwordMinimumLowerCase)
            .setPasswordMinimumNonLetter(deviceSettings.passwordMinimumNonLetter)
            .setWipeDataOnFailedPasswordEnabled(deviceSettings.isWipeDataOnFailedPasswordEnabled)
            .setMaxAllowedFailedPasswordAttempts(deviceSettings.maxAllowedFailedPasswordAttempts)
            .setPasswordHistoryLength(deviceSettings.passwordHistoryLength)
            .setPasswordExpiresNotificationDays(deviceSettings.passwordExpiresNotificationDays)
            .setKeyguardBiometricsAllowed(deviceSettings.keyguardBiometricsAllowed)
            .setKeyguardFaceAllowed(deviceSettings.keyguardFaceAllowed)
            .setKeyguardIrisAllowed(deviceSettings.keyguardIrisAllowed)
            .setPinOnStartUpAllowed(deviceSettings.pinOnStartUpAllowed)
            .setFingerprintAllowed(deviceSettings.allowFingerprint)
            .setPasswordRequired(deviceSettings.passwordRequired)
            .setAppListReportEnabled(deviceSettings.reportAppList)
            .setReportSystemApps(deviceSettings.reportSystemApps)
            .setReportInvisibleApps(deviceSettings.reportInvisibleApps)
            .setUninstallAllowed(deviceSettings.uninstallKesAllowed)
            .setGoogleAnalyticsAllowed(deviceSettings.allowGoogleAnalytics)
            .setKsnAllowed(deviceSettings.allowKsnServices)
            .setModifyAccountsProhibited(deviceSettings.modifyAccountsProhibited)
            .setAddingGoogleAccountsProhibited(deviceSettings.addingGoogleAccountsProhibited)
            .setAppControlProhibited(deviceSettings.appControlProhibited)
            .setInstallAppsProhibited(deviceSettings.installAppsProhibited)
            .setConfigMobileNetworksProhibited(deviceSettings.configMobileNetworksProhibited)
            .setMountPhysicalMediaProhibited(deviceSettings.mountPhysicalMediaProhibited)
            .setFactoryResetProhibited(deviceSettings.factoryResetProhibited)
            .setSendReceiveSmsProhibited(deviceSettings.sendReceiveSmsProhibited)
            .setCredentialsChangesProhibited(deviceSettings.credentialsChangesProhibited)
            .setOutgoingCallsProhibited(deviceSettings.outgoingCallsProhibited)
            .setAddUsersProhibited(deviceSettings.addUsersProhibited)
            .setRemoveUsersProhibited(deviceSettings.removeUsersProhibited)
            .setRemoveManagedProfilesProhibited(deviceSettings.removeManagedProfilesProhibited)
            .setSafeBootProhibited(deviceSettings.safeBootProhibited)
            .setStatusBarProhibited(deviceSettings.statusBarProhibited)
            .setScreenCaptureProhibited(deviceSettings.screenCaptureProhibited)
            .setCameraToggleProhibited(deviceSettings.cameraToggleProhibited)
            .setUsbDebuggingProhibited(deviceSettings.usbDebuggingProhibited)
            .setNonMarketAppInstallationProhibited(deviceSettings.nonMarketAppInstallationProhibited)
            .setUninstallApplicationsProhibited(deviceSettings.uninstallApplicationsProhibited)
            .setDisablingApplicationVerificationProhibited(deviceSettings.disablingApplicationVerificationProhibited)
            .setFirstUseHintsSkipEnabled(deviceSettings.skipFirstUseHintsEnabled)
            .setWhitelistAccessibilityServicesEnabled(deviceSettings.whitelistAccessibilityServicesEnabled)
            .setBluetoothChangesProhibited(deviceSettings.bluetoothChangesProhibited)
            .setBluetoothOutgoingConnectionsProhibited(deviceSettings.bluetoothOutgoingConnectionsProhibited)
            .setUsbFileTransferProhibited(deviceSettings.usbFileTransferProhibited)
            .setBackupServiceProhibited(deviceSettings.backupServiceProhibited)
            .setForceScreenOnAcCharger(deviceSettings.forceScreenOnAcCharger)
            .setForceScreenOnUsbCharger(deviceSettings.forceScreenOnUsbCharger)
            .setForceScreenOnWirelessCharger(deviceSettings.forceScreenOnWirelessCharger)
            .setWifiChangesProhibited(deviceSettings.wifiChangesProhibited)
            .setWifiDirectProhibited(deviceSettings.wifiDirectProhibited)
            .setWifiStateChangingProhibited(deviceSettings.wifiStateChangingProhibited)
            .setWifiTetheringProhibited(deviceSettings.wifiTetheringProhibited)
            .setManagedWifiChangesProhibited(deviceSettings.managedWifiChangesProhibited)
            .setManageLocationServicesProhibited(deviceSettings.manageLocationServicesProhibited)
            .setLocationProhibited(deviceSettings.locationProhibited)
            .setCreateWindowsProhibited(deviceSettings.createWindowsProhibited)
            .setSystemErrorDialogsProhibited(deviceSettings.systemErrorDialogsProhibited)
            .setNfcProhibited(deviceSettings.nfcProhibited)
            .setVpnProhibited(deviceSettings.vpnProhibited)
            .setAllTetheringProhibited(deviceSettings.allTetheringProhibited)
            .setAllKeyguardFeaturesProhibited(deviceSettings.allKeyguardFeaturesProhibited)
            .setKeyguardCameraProhibited(deviceSettings.keyguardCameraProhibited)
            .setKeyguardNotificationsProhibited(deviceSettings.keyguardNotificationsProhibited)
            .setKeyguardTrustHubStateProhibited(deviceSettings.keyguardTrustHubStateProhibited)
            .setKeyguardUnRedactedNotificationsProhibited(deviceSettings.keyguardUnRedactedNotificationsProhibited)
            .setGooglePlayAccountsLimited(deviceSettings.googlePlayAccountsLimited)
            .setAllowedGooglePlayAccounts(deviceSettings.allowedGooglePlayAccounts)
            .setProhibitNetworkReset(deviceSettings.prohibitNetworkReset)
            .setDataRoamingProhibited(deviceSettings.prohibitDataRoaming)
            .setConfigDateTimeProhibited(deviceSettings.prohibitDateTimeConfig)
            .setAdjustVolumeProhibited(deviceSettings.prohibitAdjustVolume)
            .setConfigBrightnessProhibited(deviceSettings.configBrightnessProhibited)
            .setAirplaneModeProhibited(deviceSettings.airplaneModeProhibited)
            .setGoogleCrashReportsProhibited(deviceSettings.googleCrashReportProhibited)
            .setDeveloperModeProhibited(deviceSettings.developerModeProhibited)
            .setSamsungSdCardAccessAllowed(deviceSettings.samsungAllowSdCardAccess)
            .setSamsungSdCardWriteAllowed(deviceSettings.samsungAllowSdCardWrite)
            .setSamsungSdCardMoveAllowed(deviceSettings.samsungAllowSdCardMove)
            .setShareLocationProhibited(deviceSettings.shareLocationProhibited)
            .setSystemUpdatePolicyMode(deviceSettings.systemUpdatePolicyMode)
            .setSystemUpdatePolicyWindowedModeStartMinutes(deviceSettings.systemUpdatePolicyWindowedModeStartMinutes)
            .setSystemUpdatePolicyWindowedModeEndMinutes(deviceSettings.systemUpdatePolicyWindowedModeEndMinutes)
            .setSystemUpdatePolicyFreezeWindows(deviceSettings.systemUpdatePolicyFreezeWindows)
            .setEncryptionRequired(deviceSettings.requireEncryption)
            .setAddWifiConfigProhibited(deviceSettings.addWifiConfigProhibited)
            .setMicrophoneToggleProhibited(deviceSettings.microphoneToggleProhibited)
            .setUserSwitchProhibited(deviceSettings.userSwitchProhibited)
            .setUnmuteMicrophoneProhibited(deviceSettings.unmuteMicrophoneProhibited)
            .setContentSuggestionsProhibited(deviceSettings.contentSuggestionsProhibited)
            .setPermissionPolicy(deviceSettings.permissionPolicy)
            .setSharingAdminConfiguredWifiProhibited(deviceSettings.sharingAdminConfiguredWifiProhibited)
            .setRequiredPasswordQuality(SystemManagementSectionSettings.PasswordQuality.valueOf(deviceSettings.requiredPasswordQuality.name))
            .setMaximumTimeToLock(TimeUnit.SECONDS.toMillis(deviceSettings.maximumTimeToLockSeconds))
            .setStrongAuthTimeout(TimeUnit.MINUTES.toMillis(deviceSettings.strongAuthTimeoutMinutes))
            .setPasswordExpirationTimeout(TimeUnit.DAYS.toMillis(deviceSettings.passwordExpirationTimeoutDays))
            .setSilentModeEnabled(deviceSettings.silentModeEnabled)
        // An empty or null initial password clears the stored one, and a failed encryption keeps
        // it. fillDeviceSettings decrypts whatever this stores.
        encrypt(deviceSettings.initialPassword, "initial password")?.let { editor.setEncryptedInitialPassword(it) }
        editor.commit()
        // This is a second, separate commit to application control; applySettings edits the same
        // section again later with the mode and lists.
        settings.applicationControlSettings.edit()
            .setGooglePlayProhibited(deviceSettings.googlePlayProhibited)
            .setGoogleChromeProhibited(deviceSettings.googleChromeProhibited)
            .setGoogleAssistantProhibited(deviceSettings.googleAssistantProhibbited)
            .commit()
    }

    /**
     * Wi-Fi networks, APN, VPN, firewall and Exchange profiles. A profile that changes keeps the
     * one it replaces as the previous profile, which its plugin removes.
     */
    fun applyConfigurationProfiles(inSettings: com.evvania.libadminkit.Settings) {
        // Wi-Fi networks are replaced on every sync, with no comparison and no previous copy kept.
        settings.wifiSettings.edit().setNetworks(inSettings.wifiNetworksData).commit()
        val administration = settings.administrationSettings
        // A null APN from the server leaves the stored one as it is, and an equal one commits
        // nothing. A different one moves the stored settings to previous in the same commit.
        // Example: with X stored and Y incoming, previous becomes X and current becomes Y. A
        // second sync with Y changes nothing, so previous stays X.
        inSettings.apnData?.takeIf { it != administration.apnSettings }?.let {
            administration.edit().setPreviousApnSettings(administration.apnSettings).setApnSettings(it).commit()
        }
        val vpn = settings.vpnSettings
        // One editor collects both the device and container VPN changes and is committed even when
        // neither changed. The previous copy is taken from vpn before the commit, following the
        // same rule as the APN.
        val vpnEditor = vpn.edit()
        inSettings.vpnDeviceData?.takeIf { it != vpn.deviceVpnData }?.let {
            vpnEditor.setPreviousDeviceVpnData(vpn.deviceVpnData).setDeviceVpnData(it)
        }
        inSettings.containerVpnData?.takeIf { it != vpn.containerVpnData }?.let {
            vpnEditor.setPreviousContainerVpnData(vpn.containerVpnData).setContainerVpnData(it)
        }
        vpnEditor.commit()
        // Firewall data is set whenever it is present, with no equality check and no previous
        // copy; a null value keeps what is stored.
        val firewallEditor = settings.firewallSettings.edit()
        inSettings.deviceFirewallData?.let { firewallEditor.setDeviceFirewallData(it) }
        inSettings.containerFirewallData?.let { firewallEditor.setContainerFirewallData(it) }
        firewallEditor.commit()
        val exchange = settings.exchangeSettings
        val exchangeEditor = exchange.edit()
        // Exchange follows the VPN rule: each profile is replaced only when it is present and
        // differs, and the replaced one becomes the previous profile.
        inSettings.deviceExchangeData?.takeIf { it != exchange.deviceExchangeConnectionData }?.let {
            exchangeEditor.setPreviousDeviceExchangeConnectionData(exchange.deviceExchangeConnectionData).setDeviceExchangeConnectionData(it)
        }
        inSettings.containerExchangeData?.takeIf { it != exchange.containerExchangeConnectionData }?.let {
            exchangeEditor.setPreviousContainerExchangeConnectionData(exchange.containerExchangeConnectionData).setContainerExchangeConnectionData(it)
        }
        exchangeEditor.commit()
    }

    /**
     * The web clips as the launcher shortcuts take them: each icon is decoded into a file of its
     * own, and a clip whose icon does not decode gets none.
     */
    fun applyWebClips(inSettings: com.evvania.libadminkit.Settings) {
        // Icon files go under the app's files directory, in webclips, which is created on first
        // write.
        val iconDir = File(context.filesDir, "webclips")
        val webClips = ArrayList<WebClipsSettingsEntry>()
        for (clip in inSettings.webClips.urlList) {
            var iconFilename = ""
            if (clip.icon.isNotEmpty()) {
                try {
                    // The name comes from the hex form of clip.id's hashCode, so each clip
                    // rewrites the same file on every sync. toHexString treats the value as
                    // unsigned: a hash of 255 gives ff.png and a hash of -1 gives ffffffff.png.
                    val iconFile = File(iconDir, Integer.toHexString(clip.id.hashCode()) + ".png")
                    // The result of mkdirs is not checked. If the directory is missing, writeBytes
                    // throws IOException, and the catch below logs it.
                    iconDir.mkdirs()
                    // android.util.Base64 throws IllegalArgumentException for malformed input. A
                    // decode or write failure leaves iconFilename empty, and the clip is still
                    // listed.
                    iconFile.writeBytes(scepCrypto.base64Processor.decode(clip.icon, android.util.Base64.DEFAULT))
                    iconFilename = iconFile.path
                } catch (e: IllegalArgumentException) {
                    logError("Failed to decode web clip icon", e)
                } catch (e: IOException) {
                    logError("Failed to save web clip icon", e)
                }
            }
            // Each entry carries the file path, or an empty path, together with the hash of the
            // icon as received. Entries keep the order of urlList.
            webClips.add(WebClipsSettingsEntry(clip.id, clip.name, clip.url, iconFilename, clip.icon.hashCode()))
        }
        settings.webClipsSettings.edit().setWebClips(webClips).commit()
    }

    /** The Chrome policies, which the app restrictions plugin hands to Chrome. */
    fun applyGoogleChromePolicySettings(inSettings: com.evvania.libadminkit.Settings) {
        // Every Chrome field is replaced from the server in one commit. The URL and encoding lists
        // are copied into HashSets, which drop repeats and order, while proxyBypassedUrls and
        // managedBookmarks are passed as received.
        val chrome = inSettings.googleChromePolicySettings
        settings.googleChromePolicySettings.edit()
            .setCookiesPolicy(chrome.cookiesPolicy)
            .setCookiesAllowedForUrls(HashSet(chrome.cookiesAllowedForUrls))
            .setCookiesBlockedForUrls(HashSet(chrome.cookiesBlockedForUrls))
            .setCookiesSessionOnlyForUrls(HashSet(chrome.cookiesSessionOnlyForUrls))
            .setJavaScriptPolicy(chrome.javaScriptPolicy)
            .setJavaScriptAllowedForUrls(HashSet(chrome.javaScriptAllowedForUrls))
            .setJavaScriptBlockedForUrls(HashSet(chrome.javaScriptBlockedForUrls))
            .setPopupsPolicy(chrome.popupsPolicy)
            .setPopupsAllowedForUrls(HashSet(chrome.popupsAllowedForUrls))
            .setPopupsBlockedForUrls(HashSet(chrome.popupsBlockedForUrls))
            .setTrackLocationPolicy(chrome.trackLocationPolicy)
            .setAlternateErrorPagesEnabled(chrome.alternateErrorPagesEnabled)
            .setPrintingEnabled(chrome.isPrintingEnabled)
            .setSavingBrowserHistoryDisabled(chrome.isSavingBrowserHistoryDisabled)
            .setNetworkPredictionOptions(chrome.networkPredictionOptions)
            .setIncognitoModeAvailability(chrome.incognitoModeAvailability)
            .setTranslateEnabled(chrome.translateEnabled)
            .setProxyMode(chrome.proxyMode)
            .setProxyPacUrl(chrome.proxyPacUrl)
            .setProxyServerUrl(chrome.proxyServerUrl)
            .setProxyBypassedUrls(chrome.proxyBypassedUrls)
            .setForceGoogleSafeSearch(chrome.isForceGoogleSafeSearch)
            .setForceYouTubeRestrict(chrome.forceYouTubeRestrict)
            .setSafeBrowsingProtectionLevel(chrome.safeBrowsingProtectionLevel)
            .setDisableSafeBrowsingProceedAnyway(chrome.isDisableSafeBrowsingProceedAnyway)
            .setPasswordManagerPolicy(chrome.passwordManagerPolicy)
            .setContextualSearchEnabled(chrome.isContextualSearchEnabled)
            .setSearchSuggestionsEnabled(chrome.searchSuggestionsEnabled)
            .setDefaultSearchProviderEnabled(chrome.defaultSearchProviderEnabled)
            .setDefaultSearchProviderName(chrome.defaultSearchProviderName)
            .setDefaultSearchProviderKeyword(chrome.defaultSearchProviderKeyword)
            .setDefaultSearchProviderSearchUrl(chrome.defaultSearchProviderSearchUrl)
            .setDefaultSearchProviderSuggestUrl(chrome.defaultSearchProviderSuggestUrl)
            .setDefaultSearchProviderIconUrl(chrome.defaultSearchProviderIconUrl)
            .setDefaultSearchProviderEncodings(HashSet(chrome.defaultSearchProviderEncodings))
            .setDefaultSearchProviderAlternateUrls(HashSet(chrome.defaultSearchProviderAlternateUrls))
            .setDefaultSearchProviderImageUrl(chrome.defaultSearchProviderImageUrl)
            .setDefaultSearchProviderNewTabUrl(chrome.defaultSearchProviderNewTabUrl)
            .setDefaultSearchProviderSearchUrlPostParams(chrome.defaultSearchProviderSearchUrlPostParams)
            .setDefaultSearchProviderSuggestUrlPostParams(chrome.defaultSearchProviderSuggestUrlPostParams)
            .setDefaultSearchProviderImageUrlPostParams(chrome.defaultSearchProviderImageUrlPostParams)
            .setAutofillAddressEnabled(chrome.autofillAddressEnabled)
            .setAutofillCreditCardEnabled(chrome.autofillCreditCardEnabled)
            .setEditBookmarksEnabled(chrome.editBookmarksEnabled)
            .setManagedBookmarks(chrome.managedBookmarks)
            .setUrlBlocklist(HashSet(chrome.urlBlocklist))
            .setUrlAllowlist(HashSet(chrome.urlAllowlist))
            .setMinimumSslVersion(chrome.minimumSslVersion)
            .commit()
    }

    /**
     * The policy's root certificates by name: the listed ones are installed (a PEM one as its
     * text, another one as its Base64 DER; one that does not decode is skipped), the ones no
     * longer listed are removed, and the section that the pending-installation issue follows
     * keeps the list.
     */
    fun applyRootCertificates(inSettings: com.evvania.libadminkit.Settings) {
        val section = settings.rootCertificatesSettings
        val listed = inSettings.rootCertificatesSetting.certificates
        val repository = KisMainIntents.appComponent.certificateRepositoryProvider.get()
        // Removal goes by name only: the stored names minus the listed names. Example: with A and
        // B stored and B and C listed, only A is uninstalled. The stored list is read here, before
        // the commit at the end replaces it. A failed removal is logged, and installation still
        // goes ahead.
        try {
            repository.uninstallCertificates(section.certificates.map { it.name }.toSet() - listed.map { it.name }.toSet())
        } catch (e: CertificateEncodingException) {
            logError("Failed to remove root certificates", e)
        }
        // LinkedHashMap keeps the listed order, and two certificates with the same name leave only
        // the later one's bytes.
        val certificates = LinkedHashMap<String, ByteArray>()
        for (certificate in listed) {
            try {
                // The marker may appear anywhere in the text. PEM text is passed as its UTF-8
                // bytes, which is Kotlin's default for toByteArray.
                val pem = certificate.data.contains("-----BEGIN")
                certificates[certificate.name] = if (pem) certificate.data.toByteArray() else scepCrypto.base64Processor.decode(certificate.data, android.util.Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                logError("Failed to decode root certificate ${certificate.name}", e)
            }
        }
        // Every decodable listed certificate is passed, including ones installed by an earlier
        // sync. An exception from this call is not caught here, so the section then keeps its old
        // list.
        repository.installRootCertificates(certificates)
        // The stored list becomes the full listed one, undecodable entries included, and the
        // removal step of the next call compares against it.
        section.edit().setCertificates(ArrayList(listed)).commit()
    }

    /** An empty value stays empty; null when encryption fails, so that the stored value is kept. */
    private fun encrypt(value: String?, what: String): String? {
        // Null is handled like empty and yields "", so a missing value clears the stored secret
        // rather than keeping it.
        if (value.isNullOrEmpty()) {
            return ""
        }
        return try {
            // Only GeneralSecurityException is caught; any other exception from encrypt propagates
            // into the calling apply method.
            scepCrypto.encrypt(value)
        } catch (e: GeneralSecurityException) {
            logError("Failed to encrypt $what", e)
            null
        }
    }

    // Passes the error to every registered log writer under the "i" tag
    private fun logError(message: String, e: Exception) {
        val tag = AppLog.makeTag("i")
        // The writers collection must be a Set and each element a LogSink, or the casts throw
        // ClassCastException from inside error handling.
        for (writer in AppLog.instance().writers as Set<*>) {
            (writer as LogWriter).error(tag, message, e)
        }
    }

    companion object {
        /**
         * Makes dst hold exactly src's elements, in src's iteration order after any existing ones
         * are cleared. dst and src must be different objects: if they are the same collection,
         * clear() also empties src, and nothing is added back.
         */
        @JvmStatic
        fun <T> replaceContents(dst: MutableCollection<T>, src: Collection<T>) {
            if (dst.isNotEmpty()) dst.clear()
            dst.addAll(src)
        }

        /**
         * Keeps, in order, each character for which Character.isDigit is true, and drops the rest.
         * Null gives null, and a string without digits gives "". Example: "a-1b2 3" gives "123".
         * isDigit also accepts non-ASCII decimal digits, such as Arabic-Indic ones, and these are
         * kept unchanged rather than converted.
         */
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

    /**
     * fillDeviceSettings casts this to SettingsHolderImpl to read silent mode.
     */
    lateinit var settingsHolder: SettingsHolder
    /**
     * applyWebClips uses it for the files directory that holds the icons.
     */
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

    /**
     * fillDeviceSettings casts this to AgreementCoordinator to reach the KSN and marketing
     * agreement repositories.
     */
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

    /**
     * The local sections that the fill methods read and the apply methods edit and commit.
     */
    lateinit var settings: Settings

    /**
     * Decrypts secrets for the fill methods and encrypts them for the apply methods. Through its
     * base64Processor, it also decodes web clip icons and non-PEM certificates.
     */
    lateinit var scepCrypto: CredentialsEncryptor

    lateinit var antiTheftManager: GpsStateNotifier
}
