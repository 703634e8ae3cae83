/*
 * Decides what happens to detected threat apps and replays stored threats. Depending on profile
 * ownership, device-admin state, clean-mode settings and a feature flag, it forwards a threat to
 * the other profile, hides and blocks it, uninstalls it silently, or opens a removal screen.
 * processBlockedThreats and processSkippedThreats run stored threats through isActionAllowed. That
 * check picks between notifying a listener with a resolved action and asking the dispatcher for a
 * user action. handleUninstallResult rechecks install state after an uninstall attempt and keeps
 * the blocked-apps store in step. Every dependency is a dagger Lazy, resolved through get() at
 * each use.
 */
package com.evvania.antivirus.uninstallers

import dagger.Lazy as a_2
import android.content.Context
import android.os.ResultReceiver
import antivirus.AccessibilityController
import app.antivirus.CleanActionResolver
import app.antivirus.ScanReporter
import app.antivirus.StatefulPayload
import app.antivirus.ThreatActionDispatcher
import app.antivirus.ThreatActionListener
import app.antivirus.ThreatListener
import app.core3.ApplicationHider
import app.log.AppLog
import com.evvania.antivirus.dialogs.RemoveAppInvisibleActivity
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.antivirus.AvActionType
import com.evvania.antivirus.ThreatProcessedResult
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.endpoint.androidforwork.ActivityStarter
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.appcontrol.AppControlStore
import com.evvania.endpoint.appcontrol.DeviceOwnerAppControlUninstaller
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.kmsshared.settings.AntivirusModes
import com.evvania.kmsshared.settings.DetailedThreatInfo
import com.evvania.kmsshared.settings.SettingsProvider
import device.id.HardwareIds
import app.devicepolicy.DevicePolicyWrapper
import antivirus.dialogs.RemoveAppInvisibleLauncher
import app.featureflags.FeatureFlagChecker
import mdm.samsung.ListFactory as ViewFinder
import java.io.Serializable

class ThreatActionProcessor(
    val doUninstaller: a_2<AppControlStore>,
    val workProfileInfoProvider: a_2<WorkProfileInfoProvider>,
    val deviceAdminRepository: a_2<DevicePolicyWrapper>,
    val settingsProvider: a_2<SettingsProvider>,
    val applicationHider: a_2<ApplicationHider>,
    val workProfileConnector: a_2<ProfileSyncMarker>,
    val blockedAppsManager: a_2<BlockedAppsManager>,
    val skippedThreatsManager: a_2<ScanReporter>,
    val avUtils: a_2<AccessibilityController>,
    val workProfileActivityStarter: a_2<ActivityStarter>,
    val removeAppInvisibleActivityStarter: a_2<RemoveAppInvisibleLauncher>,
    val avPrefs: a_2<AntivirusPreferences>,
    val scanUserActionListener: a_2<ThreatActionListener>,
    val rtpUserActionListener: a_2<ThreatActionListener>,
    val userActionProvider: a_2<ThreatActionDispatcher>,
    val context: Context,
    val reports: ReportEventQueue,
    val featureFlagConfig: FeatureFlagChecker
) {

    /**
     * Subscribers for the monitor and on-demand clean modes are only registered while the
     * improvement flag is on; each gets this instance and a distinct index, 0 or 1.
     */
    init {
        if (featureFlagConfig.isEnabled(FeatureFlags.FEATURE_5787513_AV_IMPROVEMENT)) {
            settingsProvider.get().antivirusSettings.subject.monitorCleanMode.addSubscriber(CleanModeSubscriber(this, 0))
            settingsProvider.get().antivirusSettings.subject.onDemandCleanMode.addSubscriber(CleanModeSubscriber(this, 1))
        }
    }

    /**
     * A false result sends the callers down the automatic path: they notify the listener directly
     * when an action was resolved. A true result has them ask the dispatcher for a user action.
     * The device counts as managed when device admin is active, this app is profile owner, or the
     * threat lives in the work profile. Example: on-demand scan, admin active, clean mode not
     * AskUser gives false. The same case with clean mode AskUser gives true. Initiators other than
     * the two scans always give true.
     */
    fun isActionAllowed(
        initiator: UserActionInitiatorType,
        isWorkProfile: Boolean
    ): Boolean {
        val cleanMode = settingsProvider.get().antivirusSettings.onDemandCleanMode
        val isAdmin = DeviceAdminChecker.isAdminActive(deviceAdminRepository.get().context)
        val isLegacyOrWorkProfile = isAdmin || workProfileInfoProvider.get().isProfileOwner || isWorkProfile

        return when (initiator) {
            UserActionInitiatorType.OnDemandScan ->
                cleanMode == AntivirusModes.CleanMode.AskUser || !isLegacyOrWorkProfile
            UserActionInitiatorType.RealTimeProtection ->
                !isLegacyOrWorkProfile
            else -> true
        }
    }

    /**
     * Does nothing unless this app is profile owner or device admin is active. The stored list is
     * copied before iterating because the loop body rewrites the blocked-apps store.
     */
    fun processBlockedThreats(initiator: UserActionInitiatorType) {
        if (workProfileInfoProvider.get().isProfileOwner ||
            DeviceAdminChecker.isAdminActive(deviceAdminRepository.get().context)
        ) {
            val blockedThreats = ViewFinder.copyList(blockedAppsManager.get().loadBlockedApps())
            // Real-time protection gets its own listener; every other initiator shares the scan
            // listener.
            val listener = if (initiator == UserActionInitiatorType.RealTimeProtection) {
                rtpUserActionListener.get()
            } else {
                scanUserActionListener.get()
            }

            blockedThreats.forEach { threat ->
                val action = (userActionProvider.get() as CleanActionResolver).getAction(threat.threatType, initiator)
                val packageName = threat.packageName
                if (packageName != null && applicationHider.get().setHidden(packageName, false)) {
                    // The app is visible again, so it no longer belongs to the blocked list.
                    val manager = blockedAppsManager.get()
                    // The list is reloaded from the store on each pass, not taken from the copy,
                    // so removals saved in earlier passes are kept. It is written back only if
                    // something matched. Example: stored [a, b, a] and threat package a saves [b].
                    val remaining = ArrayList(manager.loadBlockedApps())
                    val pkg = threat.packageName
                    if (remaining.removeAll { it.packageName == pkg }) {
                        manager.saveBlockedApps(remaining)
                    }
                }
                // A null action always falls through to requestAction, even when the action is not
                // allowed.
                if (!isActionAllowed(initiator, threat.isWorkProfileThreat) && action != null) {
                    listener.notifyThreatAction(action, threat, initiator, false)
                } else {
                    userActionProvider.get().requestAction(listener, initiator, threat)
                }
            }
        }
    }

    /**
     * Unlike blocked threats, skipped ones are replayed without any admin or profile-owner check.
     * Every stored entry is cast to DetailedThreatInfo, and only application threats are acted on.
     */
    fun processSkippedThreats(initiator: UserActionInitiatorType) {
        val skippedThreats = ViewFinder.copyList(
            settingsProvider.get().antivirusSettings.skippedThreatList.map { it as DetailedThreatInfo }
        )
        val listener = if (initiator == UserActionInitiatorType.RealTimeProtection) {
            rtpUserActionListener.get()
        } else {
            scanUserActionListener.get()
        }

        skippedThreats.forEach { threat ->
            if (threat.isApplication) {
                val action = (userActionProvider.get() as CleanActionResolver).getAction(threat.threatType, initiator)
                if (!isActionAllowed(initiator, threat.isWorkProfileThreat) && action != null) {
                    listener.notifyThreatAction(action, threat, initiator, false)
                } else {
                    userActionProvider.get().requestAction(listener, initiator, threat)
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: profile mismatch, then app already gone, then the flagged or
     * legacy handling. The callback is only invoked by the first two; the later paths report
     * nothing through it.
     */
    fun processThreat(
        threat: DetailedThreatInfo,
        callback: ThreatListener,
        initiator: UserActionInitiatorType,
        resultReceiver: ResultReceiver?
    ) {
        // A mismatch means the threat belongs to the other profile than the one this app manages.
        // A Delete action is forwarded through the connector only while it is connected. Either
        // outcome is reported and ends processing here.
        if (threat.isWorkProfileThreat != workProfileInfoProvider.get().isProfileOwner) {
            if ((workProfileConnector.get() as AndroidForWorkManager).connected.get()) {
                val action = StatefulPayload(
                    AvActionType.Delete,
                    false,
                    0
                )
                (workProfileConnector.get() as ThreatActionListener).notifyThreatAction(action, threat, initiator, false)
                callback.onThreatProcessed(
                    threat,
                    ThreatProcessedResult.ActionSentToWorkProfile
                )
                return
            }
            callback.onThreatProcessed(
                threat,
                ThreatProcessedResult.ActionSentToWorkProfileFailed
            )
            return
        }

        val packageName = threat.packageName
        // An uninstalled app needs no action. Any skipped-threat entries for its package are
        // handed to updateSkippedThreats, and the store is left untouched when none match.
        if (!HardwareIds.isPackageInstalled(avUtils.get().context, packageName)) {
            val skippedThreats = skippedThreatsManager.get()
            val storedThreats = skippedThreats.loadSkippedThreats()
            val matchingThreats = skippedThreats.findThreats(storedThreats, packageName)
            if (matchingThreats.isNotEmpty()) {
                skippedThreats.updateSkippedThreats(storedThreats, null, matchingThreats)
            }
            callback.onThreatProcessed(threat, ThreatProcessedResult.AppRemoved)
            return
        }

        val isProfileOwner = workProfileInfoProvider.get().isProfileOwner
        val featureEnabled = featureFlagConfig.isEnabled(FeatureFlags.FEATURE_5787513_AV_IMPROVEMENT)

        if (featureEnabled) {
            val isAdmin = DeviceAdminChecker.isAdminActive(deviceAdminRepository.get().context)
            val isAskUserFromOnDemand =
                settingsProvider.get().antivirusSettings.onDemandCleanMode == AntivirusModes.CleanMode.AskUser &&
                        initiator == UserActionInitiatorType.OnDemandScan
            val pkg = threat.packageName
            // A profile owner that may not act automatically hides the app and records it as
            // blocked. Processing does not return here, so the uninstall or dialog branches below
            // can still run for the same threat.
            if (pkg != null && isProfileOwner &&
                !isActionAllowed(initiator, threat.isWorkProfileThreat)
            ) {
                val hidden = applicationHider.get().setHidden(pkg, true)
                blockedAppsManager.get().addBlockedApp(threat)
                val message = "application is blocked: $pkg"
                val tag = AppLog.tag("g")
                // The message is written at level 4 to every registered sink. The report event is
                // only queued when setHidden reports success.
                for (sink in AppLog.registry().sinks) {
                    sink.log(4, tag, message, null)
                }
                if (hidden) {
                    reports.addWithParams(16404, arrayOf<Serializable>(pkg))
                }
            }
            // With a null package nothing further happens in the flagged path.
            threat.packageName?.let { pkgName ->
                if (isAdmin && !isAskUserFromOnDemand) {
                    threat.packageName?.let { pkg ->
                        (doUninstaller.get() as DeviceOwnerAppControlUninstaller).uninstallApp(
                            pkg,
                            { handleUninstallResult(this, pkg, threat) },
                            { handleUninstallResult(this, pkg, threat) }
                        )
                    }
                    return
                } else if (isAskUserFromOnDemand || initiator == UserActionInitiatorType.IssuesScreen) {
                    // A profile owner starts the removal activity through the work-profile
                    // starter, passing whether the threat is in the work profile. Otherwise the
                    // launcher is used together with the result receiver.
                    if (isProfileOwner) {
                        val starter = workProfileActivityStarter.get()
                        val isWorkProfile = threat.isWorkProfileThreat
                        starter.startActivityGuarded(
                            RemoveAppInvisibleActivity.createIntent(
                                starter.context,
                                pkgName
                            ).putExtra("isWorkProfileThreat", isWorkProfile),
                            null
                        )
                        return
                    }
                    removeAppInvisibleActivityStarter.get().launch(context, threat, resultReceiver)
                }
            }
        } else {
            // Without the flag the removal screen is always shown. The work-profile starter is
            // used only for a profile owner with a known package, and every other case falls
            // through to the launcher.
            if (isProfileOwner) {
                val pkg = threat.packageName
                if (pkg != null) {
                    val starter = workProfileActivityStarter.get()
                    val isWorkProfile = threat.isWorkProfileThreat
                    starter.startActivityGuarded(
                        RemoveAppInvisibleActivity.createIntent(
                            starter.context,
                            pkg
                        ).putExtra("isWorkProfileThreat", isWorkProfile),
                        null
                    )
                    return
                }
            }
            removeAppInvisibleActivityStarter.get().launch(context, threat, resultReceiver)
        }
    }

    companion object {
        @JvmStatic
        fun handleUninstallResult(
            handler: ThreatActionProcessor,
            packageName: String,
            threat: DetailedThreatInfo
        ) {
            if (HardwareIds.isPackageInstalled(handler.context, packageName)) {
                val message = "Failed to uninstall application: $packageName"
                val tag = AppLog.tag("g")
                for (sink in AppLog.registry().sinks) {
                    sink.log(4, tag, message, null)
                }
                handler.applicationHider.get().setHidden(packageName, true)
                handler.blockedAppsManager.get().addBlockedApp(threat)
                handler.reports.addWithParams(17, arrayOf<Serializable>(packageName))
            } else {
                val manager = handler.blockedAppsManager.get()
                val remaining = ArrayList(manager.loadBlockedApps())
                val threatPackage = threat.packageName
                if (remaining.removeAll { it.packageName == threatPackage }) {
                    manager.saveBlockedApps(remaining)
                }
            }
        }
    }
}
