/*
 * Resets app data on the device, for every app in mode 0 or for the single package in arg in mode
 * 1, and turns the outcome into a finish status or a report event. execute checks the platform
 * level and ownership, raises the running flag, and resets through the app-data repository as
 * device owner or through the work-profile connector otherwise. Any package left in the result is
 * treated as a failure before the status is looked at. The command-type constructor sets no
 * lateinit field and no arg, so those must be assigned before execute runs.
 */
package antitheft.wipe

import android.content.Context
import android.os.Build
import app.antitheft.AdminCommand
import app.devicepolicy.DevicePolicyWrapper
import app.inventory.AppListProvider
import com.dorrarex.kts.antitheft.AntiThiefCommandListener
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType
import com.evvania.endpoint.admin.AppResetStatus
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.endpoint.appcontrol.AppControlObserver
import com.evvania.endpoint.appcontrol.AppDataRepositoryImpl
import com.evvania.endpoint.appcontrol.AppResetResult
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.reports.ReportEventQueue
import com.dorrarex.view.StringResourceIds
import com.norsavia.wifi.impl.AntiThiefPermissionHelper
import app.di.ComponentHolder
import mdm.samsung.ListFactory
import java.util.concurrent.atomic.AtomicBoolean

class WipeAppsCommand : AdminCommand {
    /**
     * Set to true only around the reset in execute; the early returns for platform level and
     * ownership finish without ever raising it.
     */
    val running: AtomicBoolean = AtomicBoolean()
    // 0: wipe the data of all apps, 1: wipe the data of the single package held in arg
    var mode: Int = 0
    // The report queue in mode 0, the package name in mode 1
    var arg: Any? = null

    lateinit var appDataRepository: AppControlObserver
    lateinit var deviceAdminRepository: DevicePolicyWrapper
    lateinit var installedAppsInfoProvider: AppListProvider
    lateinit var workProfileInfoProvider: WorkProfileInfo
    lateinit var workProfileConnector: ProfileSyncMarker
    // Told once the command has ended, so that its queue item leaves the queue
    var listener: AntiThiefCommandListener? = null

    /**
     * Leaves arg null, so in mode 0 a report queue has to be placed in arg before a failure is
     * handled.
     */
    constructor(commandType: AntiThiefCommandType) : super(commandType) {
        mode = 0
    }

    /**
     * Takes every dependency from the app component itself, so a command built this way is ready
     * to execute.
     */
    constructor(packageName: String) : super(AntiThiefCommandType.WipeAppData) {
        mode = 1
        arg = packageName
        val component = ComponentHolder.daggerComponentsProvider.getAppComponent()
        settingsProvider = component.settingsProvider()
        context = component.context()
        appDataRepository = component.appDataRepository()
        deviceAdminRepository = component.deviceAdminRepository()
        installedAppsInfoProvider = component.installedAppsInfoProviderProvider.get() as AppListProvider
        workProfileInfoProvider = component.workProfileInfoProvider()
        workProfileConnector = component.workProfileConnector()
    }

    override fun execute() {
        // Below Android 9 (API level P) the command ends at once with status 3.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            finishWithStatus(3)
            return
        }
        val isDeviceOwner = DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context)
        // The command needs to be either device owner or profile owner; with neither it ends with
        // status 5.
        if (!isDeviceOwner && !workProfileInfoProvider.isProfileOwner()) {
            finishWithStatus(5)
            return
        }
        running.set(true)
        // Device owner is checked again here, so when the app is both owners the device-owner path
        // wins.
        val result = if (DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context)) resetAppDataAsOwner() else resetAppDataInWorkProfile()
        // A leftover package counts as a failure even if the status is Success, e.g. Success with
        // one package still listed goes to onWipeFailed.
        if (result.packages.isNotEmpty()) {
            onWipeFailed(result)
            running.set(false)
            return
        }
        when (result.status) {
            AppResetStatus.Success -> {
                onWipeSucceeded()
            }
            AppResetStatus.Error -> {
                onWipeFailed(result)
            }
            // Ownership is checked again because it may have been lost during the reset: 5 if both
            // are gone, 17 otherwise.
            AppResetStatus.NoPermission -> {
                finishWithStatus(
                    if (!DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context) &&
                        !workProfileInfoProvider.isProfileOwner()
                    ) 5 else 17
                )
            }
            else -> {
            }
        }
        running.set(false)
    }

    /**
     * Long running, with the flag from getRunningFlag showing whether the reset is still in
     * progress.
     */
    override fun isLongRunning(): Boolean = true

    override fun getRunningFlag(): AtomicBoolean = running

    override fun onFinish() {
        listener?.onCommandFinished(commandType, state)
    }

    /**
     * Does nothing, so a reset already started is not stopped.
     */
    override fun cancel() {
    }

    fun resetAppDataAsOwner(): AppResetResult {
        when (mode) {
            0 -> {
                // Casts the repository to AppDataRepositoryImpl; any other injected implementation
                // throws ClassCastException.
                return (appDataRepository as AppDataRepositoryImpl).resetAllApps()
            }
            else -> {
                val packageName = arg as String
                val hashSet = ListFactory.singletonSet(packageName)
                return (appDataRepository as AppDataRepositoryImpl).resetApps(hashSet)
            }
        }
    }

    fun resetAppDataInWorkProfile(): AppResetResult {
        when (mode) {
            0 -> {
                // A null package asks the connector for every app; a null reply becomes Error with
                // no packages, which in mode 0 reaches onWipeFailed and reports an event with
                // empty details.
                val result = (workProfileConnector as AndroidForWorkManager).resetAppData(null)
                return result ?: AppResetResult(AppResetStatus.Error, HashSet())
            }
            else -> {
                val packageName = arg as String
                // A null reply keeps the package in the set, so execute takes the failure path and
                // the status comes from getResultCode.
                return (workProfileConnector as AndroidForWorkManager).resetAppData(packageName) ?: AppResetResult(
                    AppResetStatus.Error, hashSetOf(packageName)
                )
            }
        }
    }

    /**
     * Checks in order: own package gives 19, not installed gives 16 with a work profile or 15
     * without, installed gives 18 with a work profile or 17 without.
     */
    fun getResultCode(packageName: String): Int {
        if (packageName == installedAppsInfoProvider.context.packageName) {
            return 19
        }
        if (!installedAppsInfoProvider.isPackageInstalled(packageName) && workProfileInfoProvider.hasWorkProfile()) {
            return 16
        }
        if (!installedAppsInfoProvider.isPackageInstalled(packageName)) {
            return 15
        }
        return if (workProfileInfoProvider.hasWorkProfile()) 18 else 17
    }

    fun onWipeFailed(result: AppResetResult) {
        // In mode 1 no report is queued; the command finishes with the code from getResultCode for
        // the package in arg.
        when (mode) {
            0 -> {
                val appInfos = installedAppsInfoProvider.getAppsForPackages(result.packages)
                val resultsEntries = appInfos.map { info ->
                    val package_name = info.getPackageName()
                    val app_name: CharSequence = info.getLabel()
                    val resultCode: Int = getResultCode(package_name)
                    AppWipeEntry(resultCode, app_name.toString(), package_name)
                }.toSet()
                // A null arg throws UninitializedPropertyAccessException; an arg of another type
                // throws ClassCastException.
                val reports: ReportEventQueue = arg as ReportEventQueue?
                    ?: throw UninitializedPropertyAccessException("lateinit property reports has not been initialized")
                val helper: AntiThiefPermissionHelper = permissionHelper
                val reportText = StringBuilder("")
                for (entry in resultsEntries) {
                    // The details text comes from the entry's result code; the app name fills two
                    // placeholders of the line format.
                    val reportEntry = helper.getFailureDetails(entry.resultCode)
                    val context: Context = helper.fourth as Context
                    reportText.append(
                        context.getString(
                        StringResourceIds.str_event_details_all_apps_wipe_failed_not_all_apps_wiped_single_string,
                        entry.appName,
                        entry.appName,
                        reportEntry.message
                    )
                    )
                }
                // All per-app lines are joined into one text, so a single event is queued for the
                // whole run.
                reports.addWithParams(
                    16398,
                    (helper.fourth as Context).getString(
                        StringResourceIds.str_event_details_all_apps_wipe_failed_not_all_apps_wiped,
                        reportText.toString()
                    ).let { arrayOf(it) }
                )
                // That event is the run's result: the command ends without sending another
                state = STATE_FAILED
                // Notifies the listener with the failed state.
                onFinish()
            }
            else -> finishWithStatus(getResultCode(arg as String))
        }
    }

    fun onWipeSucceeded() {
        when (mode) {
            0 -> {
                // A full wipe only reports success.
                reportSuccess()
            }
            else -> {
                val helper: AntiThiefPermissionHelper = permissionHelper
                // A single-package wipe passes a follow-up PackageWipeCommand, built from the
                // helper's third value and the package name, to the dispatcher before finishing.
                dispatcher.handleCommand(PackageWipeCommand(helper.third as String, arg as String))
                finish()
            }
        }
    }
}
