/*
 * Locks and unlocks the work profile by resetting its password through the device policy manager,
 * and keeps a "locked" flag in preferences so a lock or unlock returns NotRequired when the
 * profile is already in that state. lockWorkProfile sets the given code, locks the screen and, on
 * success, starts two coroutine subscriptions. unlockWorkProfile resets the password to a fixed
 * default, clears the flag, cancels those subscriptions, and then either notifies the personal
 * profile or shows a notification directly. onUserPresenceChanged and onDeviceUnlocked run the
 * automatic unlock path. resetPassword chooses the pre-O or token-based API by SDK level and stops
 * the password policy controller around the change.
 */
package com.evvania.endpoint.androidforwork

import android.app.PendingIntent
import android.os.Build
import antitheft.notify.AntiThiefNotifier
import com.dorrarex.kts.antitheft.AntiTheftNotificationHolder
import com.dorrarex.view.StringResourceIds
import com.evvania.device.DeviceRestrictionController
import com.evvania.device.RestrictionFeature
import com.evvania.endpoint.ResetPasswordTokenRepository
import com.evvania.endpoint.ResetPasswordTokenManager
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.LockScreenPasswordIntents
import com.evvania.kmsshared.PasswordPolicyEnforcer
import com.evvania.licensing.LicensedAction
import app.devicepolicy.DevicePolicyWrapper
import javax.inject.Provider
import app.antivirus2.PendingIntentFlags
import com.evvania.endpoint.androidforwork.ProfileOwnerLockerPrefs as ProfileOwnerLockerPreferences
import keyguard.KeyguardRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.license.LicenseController
import app.license.LicenseManager

/**
 * Lock sets this flag and unlock clears it, and each of them writes it only after a successful
 * password reset.
 */
private const val KEY_DEVICE_WAS_LOCKED_KEY = "device_was_locked_key"
/**
 * Set before the personal profile is contacted and cleared only when it confirms, so a failed
 * attempt leaves it true.
 */
private const val KEY_SHOULD_NOTIFY_AFTER_UNLOCK_KEY = "should_notify_after_unlock_key"

class WorkProfileLockerImpl(
    private val repository: DevicePolicyWrapper,
    internal val resetPasswordTokenRepository: Provider<ResetPasswordTokenRepository>,
    private val deviceControlPlugin: Provider<DeviceRestrictionController>,
    private val licenseController: Provider<LicenseController>,
    internal val profileOwnerLockerPreferences: ProfileOwnerLockerPreferences,
    private val keyguardRepository: KeyguardRepository,
    internal val dispatcher: CoroutineDispatcher,
    private val workProfileUnlockedNotifier: Provider<PersonalProfileConnector>,
    private val antiTheftNotification: Provider<AntiTheftNotificationHolder>,
    internal val userPresenceListener: Provider<UserPresenceListener>,
    private val profileOwnerLockerReports: Provider<WorkProfileReports>
) {

    /**
     * Lazy, so the scope is built from dispatcher only when the first subscription is launched.
     */
    private val scope by lazy { CoroutineScope(dispatcher) }
    /**
     * Non-null while a presence subscription runs, and the subscribe methods use it to avoid
     * launching a second job.
     */
    private var presenceJob: Job? = null
    internal var unlockStateJob: Job? = null

    fun lockWorkProfile(oneTimeCode: String): WorkProfileCommandResult {
        // The license is checked before the preferences are read, so an unlicensed call returns
        // Failed even when the profile is already locked.
        if (!(licenseController.get() as LicenseManager).licenseInfo.isActionAllowed(LicensedAction.WorkProfile)) {
            return WorkProfileCommandResult.Failed
        }

        return with(profileOwnerLockerPreferences.prefs) {
            // When the profile is already locked, the password is not reset, so a second lock call
            // cannot replace the code already in force.
            if (getBoolean(KEY_DEVICE_WAS_LOCKED_KEY, false)) {
                return WorkProfileCommandResult.NotRequired
            }
            val result = resetPassword(oneTimeCode)
            // lockNow runs even when the reset failed, so the screen locks with whatever password
            // is current.
            repository.devicePolicyManager.lockNow()
            if (result) {
                // The flag is written only on success, so a failed lock leaves it false and the
                // command can be retried.
                edit().putBoolean(KEY_DEVICE_WAS_LOCKED_KEY, true).apply()
                subscribeToUnlockState()
                subscribeToUserPresence()
                WorkProfileCommandResult.Success
            } else {
                WorkProfileCommandResult.Failed
            }
        }
    }

    /**
     * Passes false to unlockWorkProfile, so this path shows the local notification and never
     * contacts the personal profile.
     */
    fun unlockWorkProfileSilently(): WorkProfileCommandResult =
        if ((licenseController.get() as LicenseManager).licenseInfo.isActionAllowed(LicensedAction.WorkProfile)) {
            unlockWorkProfile(false)
        } else {
            WorkProfileCommandResult.Failed
        }

    fun wasDeviceLocked(): Boolean =
        profileOwnerLockerPreferences.prefs.getBoolean(KEY_DEVICE_WAS_LOCKED_KEY, false)

    fun unlockWorkProfile(notifyPersonalProfile: Boolean): WorkProfileCommandResult {
        val prefs = profileOwnerLockerPreferences.prefs
        if (!prefs.getBoolean(KEY_DEVICE_WAS_LOCKED_KEY, false)) {
            return WorkProfileCommandResult.NotRequired
        }
        // The fixed default that the pin-changed notification text refers to.
        val result = resetPassword(
            "1234"
        )
        return if (result) {
            with(prefs) {
                edit().putBoolean(KEY_DEVICE_WAS_LOCKED_KEY, false).apply()
                // Both subscriptions are cancelled here, so they cannot trigger another unlock
                // after this one.
                presenceJob?.cancel()
                presenceJob = null
                unlockStateJob?.cancel()
                unlockStateJob = null
                if (notifyPersonalProfile) {
                    with(prefs) {
                        // Example: if the connector is not connected, consumeUnlockNotification
                        // returns false and this flag stays true. The call returns Failed,
                        // although the password was already reset and the locked flag cleared.
                        edit().putBoolean(KEY_SHOULD_NOTIFY_AFTER_UNLOCK_KEY, true).apply()
                        if (consumeUnlockNotification()) {
                            notifyPinReset()
                            WorkProfileCommandResult.Success
                        } else {
                            WorkProfileCommandResult.Failed
                        }
                    }
                } else {
                    notifyPinReset()
                    WorkProfileCommandResult.Success
                }
            }
        } else {
            WorkProfileCommandResult.Failed
        }
    }

    private fun notifyPinReset() {
        val notifier = antiTheftNotification.get() as AntiThiefNotifier
        // When canNotify is false, nothing is shown and the method does nothing else.
        if (notifier.statusStore.canNotify()) {
            val context = notifier.context
            val text = context.getString(StringResourceIds.work_profile_pin_changed_to_default)
            val intent = LockScreenPasswordIntents.getLockScreenIntent(
                context,
                PasswordPolicyEnforcer(context, notifier.settingsProvider, repository, WorkProfileInfoProvider(context, notifier.settingsProvider)),
                notifier.settingsProvider.getAndroidForWorkSettings()
            )
            // Request code 0, with the immutable flag added to a zero flag set.
            notifier.showCommandNotification(text, PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.withImmutableFlag(0)))
        }
    }

    // Tells the personal profile that the work profile was unlocked and clears the pending flag on success
    internal fun consumeUnlockNotification(): Boolean {
        val connector = workProfileUnlockedNotifier.get()
        // The command is sent only while connected. Otherwise the result is false and nothing is
        // sent.
        val notified = if (connector.connected.get()) {
            val command = ProfileSyncCommand(ProfileSyncCommandType.WorkProfileUnlocked, true)
            connector.commandSender.send(command)
            try {
                // "false" is passed as the default. parseBoolean is true only for "true" in any
                // case, so a null or any other reply counts as not notified. An interrupted wait
                // also counts as not notified.
                java.lang.Boolean.parseBoolean(connector.commandBuffer.awaitResponse(command, "false") as String?)
            } catch (e: InterruptedException) {
                false
            }
        } else {
            false
        }
        if (notified) {
            profileOwnerLockerPreferences.prefs.edit().putBoolean(KEY_SHOULD_NOTIFY_AFTER_UNLOCK_KEY, false).apply()
        }
        return notified
    }

    internal fun subscribeToUserPresence() {
        if (presenceJob != null) {
            return
        }
        // The coroutine runs the subscribeToUserPresence function that takes this locker. The job
        // is kept so unlock can cancel it.
        presenceJob = scope.launch { subscribeToUserPresence(this@WorkProfileLockerImpl) }
    }

    internal fun subscribeToUnlockState() {
        if (unlockStateJob != null) {
            return
        }
        unlockStateJob = scope.launch { subscribeToUnlockState(this@WorkProfileLockerImpl) }
    }

    /** A user who comes back to an unlocked device unlocks the work profile as well. */
    fun onUserPresenceChanged(isUserPresent: Boolean) {
        if (isUserPresent) {
            onDeviceUnlocked()
        }
    }

    fun onDeviceUnlocked() {
        // The != true comparison treats a missing keyguard manager as unlocked, so the unlock
        // still runs.
        if (keyguardRepository.keyguardManager?.isDeviceLocked != true) {
            unlockWorkProfile(true)
            // The value 35 is added after every unlock attempt made from here, whether it
            // succeeded, failed or was not required.
            profileOwnerLockerReports.get().reports.add(35)
        }
    }

    private fun resetPassword(newPassword: String): Boolean =
        try {
            val restrictor = deviceControlPlugin.get()
                .getController(RestrictionFeature.PasswordPolicy)
            // Below O, resetPassword is called without a token. From O onward, an active
            // reset-password token is required.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // The policy controller is stopped before the reset, and the finally block
                // restarts it even when the reset throws.
                restrictor?.stop()
                val result = try {
                    repository.devicePolicyManager
                        .resetPassword(newPassword, 0)
                } finally {
                    restrictor?.start()
                }
                result
            } else {
                // A null token falls through to the trailing ?: and yields false.
                val token = (resetPasswordTokenRepository.get() as ResetPasswordTokenManager).getOrCreateToken()
                token?.let {
                    // A token that exists but is not yet active yields false without attempting a
                    // reset.
                    if (repository.devicePolicyManager.isResetPasswordTokenActive(DeviceAdminChecker.getAdminComponent(repository.context))) {
                        restrictor?.stop()
                        val result = try {
                            repository.devicePolicyManager.resetPasswordWithToken(
                                DeviceAdminChecker.getAdminComponent(repository.context),
                                newPassword,
                                token,
                                0
                            )
                        } finally {
                            restrictor?.start()
                        }
                        result
                    } else {
                        false
                    }
                } ?: false
            }
        } catch (throwable: Throwable) {
            // Any throwable becomes false, so callers report Failed rather than propagate the
            // error.
            false
        }
}
