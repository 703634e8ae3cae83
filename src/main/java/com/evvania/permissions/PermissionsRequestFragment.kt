/*
 * Runs one multi-step permission request and reports which permissions were granted, which may be
 * asked again and which were refused for good. onAttach loads dependencies and the ids asked
 * before, and onCreate sorts the argument entries into pending wrappers. requestNextPermissions
 * then asks for the group that shares the first pending priority, through a special screen or the
 * system dialog. Results from both paths go through onRequestPermissionsResult, which files each
 * entry and repeats until nothing is pending. finishRequest hands the three lists to flow, and
 * finishOnStop decides whether leaving the screen ends the request early.
 */
package com.evvania.permissions

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import app.alarm.SystemServiceHelper
import app.antivirus.CallbackFunction
import app.battery.BatteryInfoProvider
import app.di.ComponentHolder
import app.intents.IntentHelper
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.events.ClientInfo
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.permissions.location.ui.BackgroundLocationPermissionUpdateRequestActivity
import com.evvania.permissions.ui.BatteryOptimizationsIssueActivity
import java.util.Collections

class PermissionsRequestFragment : Fragment() {
    lateinit var eventEmitter: KeyedEventRepositoryImpl
    /**
     * Sorted pending wrappers; null means onCreate has not built them yet, so a retained instance
     * that is created again keeps its progress.
     */
    var pendingPermissions: ArrayList<PermissionPriorityComparator>? = null
    lateinit var settingsProvider: SettingsProvider
    /**
     * These three outcome lists fill as results arrive and are passed together to flow in
     * finishRequest.
     */
    val grantedPermissions = ArrayList<PermissionEntry>()
    val rationalePermissions = ArrayList<PermissionEntry>()
    val deniedPermissions = ArrayList<PermissionEntry>()
    /**
     * Ids asked at least once, loaded from settings and saved after each result; together with the
     * rationale check it separates never asked from refused for good.
     */
    val requestedPermissions = HashSet<String>()
    /**
     * Cleared before another activity is launched, so that stopping for that screen does not end
     * the request, and set again when its result comes back.
     */
    var finishOnStop = false
    lateinit var ui: BatteryInfoProvider
    lateinit var actionHandler: BackgroundActivityPermissionController
    var flow: PermissionsRequest? = null
    lateinit var permissionChecker: PermissionListener
    lateinit var profileManager: ProfileSyncMarker
    lateinit var rationaleStore: PermissionRequestQueue

    override fun onAttach(activity: Activity) {
        val component = ComponentHolder.instance.component
        settingsProvider = component.settingsProvider.get()
        profileManager = component.profileSyncMarker
        ui = component.newBatteryInfoProvider()
        permissionChecker = component.newPermissionsHelper()
        rationaleStore = component.permissionRequestQueueProvider.get()
        actionHandler = component.newPermissionsManager()
        eventEmitter = component.eventEmitterProvider.get()
        // Loaded before onCreate runs, since onCreate's denial check reads this set.
        requestedPermissions.addAll(settingsProvider.getGeneralSettings().requestedPermissions)
        super.onAttach(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishOnStop = true
        if (pendingPermissions == null) {
            // Keeps the fragment and its lists across configuration changes.
            retainInstance = true
            val permissions: ArrayList<PermissionEntry>? =
                arguments.getSerializable("PermissionsRequestFragment.permissions") as ArrayList<PermissionEntry>?
            if (permissions == null) {
                finishRequest()
                return
            }
            val list = ArrayList<PermissionPriorityComparator>(permissions.size)
            for (permissionEntry in permissions) {
                val requested = requestedPermissions.contains(permissionEntry.id)
                // Example: an id already in requestedPermissions whose rationale check is false
                // goes straight to deniedPermissions without being asked; the overridden check
                // keeps the special ids out of this branch.
                if (requested && !shouldShowRequestPermissionRationale(permissionEntry.id)) {
                    deniedPermissions.add(permissionEntry)
                } else {
                    list.add(PermissionPriorityComparator(permissionEntry, permissionChecker as DefaultPermissionChecker))
                }
            }
            pendingPermissions = list
            // After sorting, the priority of items[0] decides which group requestNextPermissions
            // asks for first.
            Collections.sort(list)
            // Once any permission was already refused for good, none of them is asked again
            for (permissionPriorityComparator in list) {
                val requested = requestedPermissions.contains(permissionPriorityComparator.entry.id)
                if (requested && !shouldShowRequestPermissionRationale(permissionPriorityComparator.entry.id)) {
                    for (permissionPriorityComparator2 in list) {
                        deniedPermissions.add(permissionPriorityComparator2.entry)
                    }
                    list.clear()
                    break
                }
            }
            // When there is work but no flow, pending requests are completed through
            // PermissionsRequest and the request ends.
            if (pendingPermissions != null && pendingPermissions?.isEmpty() == false) {
                if (flow == null) {
                    PermissionsRequest.completePending(eventEmitter, rationaleStore)
                    finishRequest()
                    return
                } else {
                    requestNextPermissions()
                }
            } else {
                finishRequest()
            }
        }
    }

    fun requestNextPermissions() {
        val pendingPermissions = this.pendingPermissions
        val items = pendingPermissions!!
        if (items.isEmpty()) {
            finishRequest()
            return
        }
        // Example: priorities [1, 1, 2] give a group made of the first two entries, minus any that
        // are already granted; if none remain, the whole request ends.
        val first = items[0].priority
        val permissions: ArrayList<String> = ArrayList()
        for (permissionPriorityComparator in items) {
            if (permissionPriorityComparator.priority == first) {
                val entry: PermissionEntry = permissionPriorityComparator.entry
                if (!(permissionChecker as DefaultPermissionChecker).isGranted(entry)) {
                    permissions.add(entry.id)
                }
            }
        }
        if (permissions.isEmpty()) {
            finishRequest()
            return
        }
        // The special ids are checked in a fixed order, and the first match handles the whole
        // group and returns, so the system dialog is used only when none match.
        for (s in permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && "android.permission.ACCESS_BACKGROUND_LOCATION" == s) {
                val items2 = permissions.toTypedArray()
                finishOnStop = false
                val permissionListener = permissionChecker as DefaultPermissionChecker
                // Background location is asked only after fine or coarse location is held;
                // otherwise the group's first id is reported as denied at once.
                if (permissionListener.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")
                    || permissionListener.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION")
                ) {
                    startActivityForResult(Intent(context, BackgroundLocationPermissionUpdateRequestActivity::class.java), 2)
                } else {
                    onRequestPermissionsResult(0, arrayOf(items2[0]), intArrayOf(-1))
                }
                return
            }
        }
        for (s in permissions) {
            if ("REQUEST_START_BACKGROUND_ACTIVITY" == s) {
                // Returns without a result; the editor screen handles this id.
                actionHandler.openPermissionEditor()
                return
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (s in permissions) {
                if ((permissionChecker as DefaultPermissionChecker).isManageExternalStorage(s)) {
                    // The all-files settings screen stops this fragment, so that stop must not end
                    // the request.
                    finishOnStop = false
                    IntentHelper.requestAllFilesAccess(context!!.packageName, CallbackFunction(this, 2))
                    return
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (s in permissions) {
                if ((permissionChecker as DefaultPermissionChecker).isManageExternalStorageForWorkProfile(s)) {
                    val manager = profileManager as AndroidForWorkManager
                    // The command is sent only while the work profile is connected; either way the
                    // method returns and waits.
                    if (manager.connected.get()) {
                        val command = ProfileSyncCommand(ProfileSyncCommandType.RequestManageAllFilesPermissions, false)
                        manager.commandQueue.send(command)
                    }
                    return
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && permissions.contains("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
            finishOnStop = false
            startActivityForResult(Intent(context, BatteryOptimizationsIssueActivity::class.java), 5)
            return
        }
        // All remaining ordinary ids go to the system dialog in one batch.
        SystemServiceHelper.requestPermissionsFor(this, permissions.toTypedArray())
    }

    // Results of the screens opened for permissions that are not granted through the system dialog
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        // Each branch turns a screen's outcome into a grant result with code 0 (0 granted, -1
        // denied) so it shares the dialog's bookkeeping; for code 2, RESULT_OK (-1) counts as
        // granted.
        when (i) {
            2 -> {
                finishOnStop = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    onRequestPermissionsResult(
                        0, arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"),
                        intArrayOf(if (i2 == -1) 0

                        else -1)
                    )
                }
            }
            3 -> {
                finishOnStop = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    onRequestPermissionsResult(
                        0, arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"),
                        intArrayOf(if (Environment.isExternalStorageManager()) 0

                        else -1)
                    )
                }
            }
            4 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                onRequestPermissionsResult(
                    0, arrayOf(
                        "android.permission.MANAGE_EXTERNAL_STORAGE_FOR_WORK_PROFILE"),
                intArrayOf(if ((profileManager as AndroidForWorkManager).checkManageAllFilesPermission()) 0

                else -1)
            )
            }
            5 -> {
                finishOnStop = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    onRequestPermissionsResult(
                        0, arrayOf("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"),
                        intArrayOf(if (ui.isIgnoringBatteryOptimizations()) 0

                        else -1)
                    )
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        code: Int,
        permissionNames: Array<String>,
        grantResults: IntArray
    ) {
        // Results for other request codes are ignored.
        if (code != requestCode) {
            return
        }
        val hashSet = requestedPermissions
        // Every reported name is marked as asked and saved, so a later denial without rationale
        // counts as permanent.
        Collections.addAll(hashSet, *permissionNames)
        settingsProvider.getGeneralSettings().edit().setRequestedPermissions(hashSet).commitWithoutEvent()
        val items: ArrayList<PermissionPriorityComparator> = pendingPermissions!!
        var index = 0
        // Each name must match a pending entry, which is filed and removed before the labelled
        // loop moves to the next name; for example, names [A, B] with results [0, -1] put A in
        // granted and B in rationale or denied.
        permissionLoop@ while (index < permissionNames.size) {
            val permissionName: String = permissionNames[index]
            for (permissionPriorityComparator in items) {
                if (permissionName == permissionPriorityComparator.entry.id) {
                    val entry: PermissionEntry = permissionPriorityComparator.entry
                    entry.setRequestedAtLeastOnce(true)
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(entry.id)) {
                            deniedPermissions.add(entry)
                        } else {
                            rationalePermissions.add(entry)
                        }
                        items.remove(permissionPriorityComparator)
                    } else {
                        grantedPermissions.add(entry)
                        items.remove(permissionPriorityComparator)
                    }
                    index++
                    continue@permissionLoop
                }
            }
            // Reached only when a name matches no pending entry.
            throw IllegalStateException("Tried to get permission that was not initially requested")
        }
        // Ends the request when nothing is left, otherwise asks for the next priority group.
        if (items.isEmpty()) {
            finishRequest()
        } else {
            requestNextPermissions()
        }
    }

    fun finishRequest() {
        // Cleared first so that finishing the activity here does not also run the early-exit path
        // in onStop.
        finishOnStop = false
        val permissionsRequestFlow = flow
        if (permissionsRequestFlow != null) {
            permissionsRequestFlow.onRequestResult(grantedPermissions, rationalePermissions, deniedPermissions)
        } else {
            val activity = this.activity
            if (activity != null) {
                activity.finish()
            }
        }
        // Posted on both paths, whether flow received the result or the activity was finished.
        eventEmitter.postEvent(ClientInfo.INSTANCE)
    }

    override fun onStop() {
        super.onStop()
        // Leaving mid-request, other than for a configuration change, records any partial grant
        // and completes pending requests before closing.
        if (finishOnStop && !activity.isChangingConfigurations) {
            val flow = this.flow!!
            flow.partiallyGranted = grantedPermissions.isNotEmpty() || flow.partiallyGranted
            PermissionsRequest.completePending(eventEmitter, rationaleStore)
            activity.finish()
        }
    }

    override fun shouldShowRequestPermissionRationale(s: String): Boolean {
        val listener = permissionChecker as DefaultPermissionChecker
        // The special ids always count as showing rationale, so they are never treated as refused
        // for good and a denial files them under rationalePermissions.
        return if (listener.isManageExternalStorage(s) || listener.isManageExternalStorageForWorkProfile(s) || listener.isIgnoreBatteryOptimizations(s)) {
            true
        } else {
            super.shouldShowRequestPermissionRationale(s)

        }
    }

    companion object {
        const val requestCode = 0
    }
}
