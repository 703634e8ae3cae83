/*
 * Routes values from many different flows through one collector, choosing the handling by the
 * integer kind given at construction. Each branch casts the stored target to the owner type it
 * expects and the emitted value to that flow's element type. A kind paired with the wrong target
 * or flow therefore fails with ClassCastException at the first emission. Kinds 0 to 9 have their
 * own branches, and every other kind falls to a branch that expects Unit values and refreshes
 * resource observers. The handlers run inside the collecting coroutine, so an exception thrown
 * here ends that collection.
 */
package com.fenvevel.kiosk

import com.fenvevel.kiosk.launcher.KioskLauncherViewModel
import com.fenvevel.kiosk.launcher.LauncherItemKey
import com.fenvevel.kiosk.updating.screen.KioskUpdateFailedViewModel
import com.fenvevel.kiosk.updating.screen.KioskUpdateProgressViewModel
import com.fenvevel.kiosk.updating.screen.KioskUpdatingEvent
import com.evvania.connectivity.DnsConnectivityControllerImpl
import com.evvania.device.PermissionPolicyController
import com.evvania.device.UninstallAppsController
import com.evvania.device.WidgetPolicyController
import com.evvania.endpoint.androidforwork.WorkProfileLockerImpl
import com.evvania.issues.DnsConnectivityIssue
import com.evvania.issues.IssueController
import com.evvania.kmsshared.ConnectivityListenerRegistry
import com.evvania.kmsshared.ConnectivityState
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.NetworkStateListenerImpl
import com.evvania.resources.ResourceObserverManager
import app.logging.AccessibilityController as AppHelpers
import app.logging.Logger2 as Logger
import kotlinx.coroutines.flow.FlowCollector
import app.log.LogSink
import app.packages.AppEvent
import app.packages.InstalledAppEventKind
import app.packages.PackageRemovedKind

/**
 * Holds the owner object and the branch selector; neither is checked until emit runs.
 */
class KioskEventCollector(
    private val target: Any,
    private val kind: Int
) : FlowCollector<Any> {
    /**
     * Called once per emitted value, in order; the next value is not delivered until this returns.
     */
    override suspend fun emit(value: Any) {
        when (kind) {
            // Package events: the event's contents are not inspected, so any emission re-applies
            // the stored launcher mode, but only while the kiosk configuration is valid.
            0 -> {
                val kioskModeController = target as KioskModeRepositoryImpl
                val event = value as AppEvent
                if (kioskModeController.isKioskConfigurationValid()) {
                    val launcherMode = kioskModeController.kioskModePreferences.getLauncherMode()

                    // Modes other than single-app and multi-app leave the current state alone.
                    when (launcherMode) {
                        LauncherMode.SingleAppMode -> {
                            kioskModeController.startSingleAppMode()
                        }

                        LauncherMode.MultiAppMode -> {
                            kioskModeController.startMultiAppMode()
                        }

                        else -> Unit
                    }
                }

                Unit
            }

            // Replaces the whole launcher list with one key per package name; every element must
            // be a String, and an empty collection empties the list.
            1 -> {
                val installedPackages = value as Collection<*>
                val kroidKioskLauncherViewModel = target as KioskLauncherViewModel
                val mutableLauncherApps = kroidKioskLauncherViewModel.launcherApps

                mutableLauncherApps.value = installedPackages
                    .map { LauncherItemKey(it as String) }
            }

            // Publishes the latest update event unchanged as the failure screen's state.
            2 -> {
                val updatingEvent = value as KioskUpdatingEvent
                val kioskUpdateFailedViewModel = target as KioskUpdateFailedViewModel
                val mutableState = kioskUpdateFailedViewModel.mutableState
                mutableState.value = updatingEvent
            }

            // Same as kind 2, but for the progress screen's state.
            3 -> {
                val updatingEvent = value as KioskUpdatingEvent
                val kioskUpdateProgressViewModel = target as KioskUpdateProgressViewModel
                val mutableState = kioskUpdateProgressViewModel.mutableState
                mutableState.value = updatingEvent
            }

            // DNS check result: a non-empty list holds the host names that failed to resolve, and
            // an empty one means every host resolved.
            4 -> {
                val unresolvedHosts = value as List<*>
                val dnsConnectivityControllerImpl = target as DnsConnectivityControllerImpl
                if (!unresolvedHosts.isEmpty()) {
                    Logger.log("b") { dnsConnectivityControllerImpl.toString() }
                    val message = "Host names not resolved: $unresolvedHosts"
                    val tag = Logger.tagFor("b")
                    // Writes the message at level 4 to each registered sink directly, with no
                    // throwable.
                    for (sink in Logger.getInstance().sinks as Set<*>) {
                        (sink as LogSink).log(4, tag, message, null)
                    }
                    // Records a report with code 16405 and the hosts joined by comma and space,
                    // e.g. [a, b] becomes "a, b".
                    val failCount = dnsConnectivityControllerImpl.reports
                    failCount.addWithParams(16405, arrayOf(unresolvedHosts.joinToString(", ")))
                    // getAndIncrement returns the count before this failure, so the issue is
                    // raised only on the fifth failing check in a row (previous values 0, 1, 2, 3,
                    // 4). Later failures push the count past 4 and do not raise it again.
                    val failureCount2 =
                        dnsConnectivityControllerImpl.failureCount.getAndIncrement()
                    if (failureCount2 == 4) {
                        val issuesService = dnsConnectivityControllerImpl.issuesService.get() as IssueController
                        issuesService.updateIssue(DnsConnectivityIssue(), "com.evvania.issues.DnsConnectivityIssue")
                    }
                } else {
                    // A check in which every host resolves resets the streak, so the issue needs
                    // five fresh failures to reappear, and passing null clears the issue.
                    dnsConnectivityControllerImpl.failureCount.set(0)
                    val tag = Logger.tagFor("b")
                    for (sink in Logger.getInstance().sinks as Set<*>) {
                        (sink as LogSink).log(4, tag, "All hosts names are resolved.", null)
                    }
                    val issuesService2 = dnsConnectivityControllerImpl.issuesService.get()
                    val issueController = issuesService2 as IssueController
                    issueController.updateIssue(null, "com.evvania.issues.DnsConnectivityIssue")
                }
                // Runs after either branch: the next check is scheduled first, then the
                // in-progress flag is released.
                dnsConnectivityControllerImpl.scheduleNextCheck()
                val dnsCheckInProgress = dnsConnectivityControllerImpl.checkInProgress
                dnsCheckInProgress.set(false)
            }

            // Events without a package name, or for packages missing from the stored
            // manageable-permissions map, are ignored; the map is reloaded on every event.
            5 -> {
                val packageName = (value as AppEvent).packageName
                if (packageName != null) {
                    val permissionPolicyController = target as PermissionPolicyController
                    val permissionManagementDataMap = permissionPolicyController.permissionsStore
                        .loadManageablePermissions()
                    val appPermissionsData = permissionManagementDataMap[packageName]
                    if (appPermissionsData != null) {
                        permissionPolicyController.refreshPermissions(appPermissionsData)
                    }
                }
                Unit
            }

            6 -> {
                // A null package name throws here, which propagates out of emit and ends this
                // collection.
                val packageName = (value as AppEvent).packageName
                    ?: throw IllegalArgumentException("Required value was null.")
                val uninstallAppsRestriction = target as UninstallAppsController
                // The restriction is set only when all three checks pass; && stops at the first
                // false, and the package then receives false.
                val isRestricted = AppHelpers.isDeviceOwnerRestricted(
                    uninstallAppsRestriction,
                    uninstallAppsRestriction.licenseController
                ) && uninstallAppsRestriction.isRestricted() && uninstallAppsRestriction.active.get()

                uninstallAppsRestriction.applyToPackage(packageName, isRestricted)
            }

            7 -> {
                val appEvent = value as AppEvent
                // Installed events add the package as a cross-profile widget provider and removed
                // events drop it; other kinds and null names do nothing.
                val isInstalledEvent = appEvent.kind == InstalledAppEventKind.INSTANCE
                val widgetPolicyController = target as WidgetPolicyController
                val packageName = appEvent.packageName
                val repository = widgetPolicyController.repository

                if (isInstalledEvent) {
                    if (packageName != null) {
                        val devicePolicyManager2 = repository.devicePolicyManager
                        val adminComponent = DeviceAdminChecker.adminComponent(repository.context)
                        devicePolicyManager2.addCrossProfileWidgetProvider(adminComponent, packageName)
                    }
                } else {
                    val isRemovedEvent = appEvent.kind == PackageRemovedKind.INSTANCE
                    if (isRemovedEvent && packageName != null) {
                        val devicePolicyManager22 = repository.devicePolicyManager
                        val adminComponent2 = DeviceAdminChecker.adminComponent(repository.context)
                        devicePolicyManager22.removeCrossProfileWidgetProvider(adminComponent2, packageName)
                    }
                }

            }

            8 -> {
                val isUnlocked = value as Boolean
                val workProfileLockerImpl = target as WorkProfileLockerImpl
                // True starts the unlock-state subscription; false cancels any running job and
                // clears the field.
                if (isUnlocked) {
                    workProfileLockerImpl.subscribeToUnlockState()
                } else {
                    val subscriptionJob = workProfileLockerImpl.unlockStateJob
                    if (subscriptionJob != null) {
                        subscriptionJob.cancel(null)
                    }
                    workProfileLockerImpl.unlockStateJob = null
                }
            }

            9 -> {
                // Wraps the flag once and notifies each registered listener synchronously, in
                // registry order; the notifier must be a ConnectivityListenerRegistry or the cast
                // fails.
                val isConnected = value as Boolean
                val networkStateMonitor = target as NetworkStateListenerImpl
                val connectivityStateNotifier = networkStateMonitor.connectivityStateNotifier
                val connectivityState = ConnectivityState(isConnected)
                val connectivityListenerRegistry = connectivityStateNotifier as ConnectivityListenerRegistry
                for (listener in connectivityListenerRegistry.listeners) {
                    listener.onConnectivityStateChanged(connectivityState)
                }
            }

            else -> {
                // Any other kind: the value must be Unit, and each observer gets its app name
                // reloaded.
                value as Unit
                val resourceObserverManager = target as ResourceObserverManager
                for (observer in resourceObserverManager.listeners) {
                    resourceObserverManager.loadAppName(observer)
                }
            }

        }
    }
}
