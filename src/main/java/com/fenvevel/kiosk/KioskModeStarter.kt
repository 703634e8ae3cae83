/*
 * Turns a kiosk activity on or off as the device's home screen and launches it. setActivityEnabled
 * changes the component's enabled state and, through the device admin, either registers the
 * activity as the persistent preferred HOME handler or clears this package's persistent
 * preferences. launchKioskMode runs it off and then on before starting the activity in a new task.
 */
package com.fenvevel.kiosk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import app.devicepolicy.DevicePolicyWrapper
import com.fenvevel.kiosk.helper.KioskHelperActivity
import com.fenvevel.kiosk.launcher.KioskLauncherActivity
import com.evvania.kmsshared.DeviceAdminChecker

class KioskModeStarter(
    val context: Context,
    private val deviceAdminRepository: DevicePolicyWrapper,
) {

    /**
     * Disabling first clears any existing preference for this package, so enabling then leaves the
     * chosen activity as this package's only registered home.
     */
    fun launchKioskMode(kioskMode: LauncherMode) {
        when (kioskMode) {
            LauncherMode.SingleAppMode -> {
                setActivityEnabled(KioskHelperActivity::class.java, false)
                setActivityEnabled(KioskHelperActivity::class.java, true)
                context.startActivity(Intent(context, KioskHelperActivity::class.java).apply {
                    flags =
                        (Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                })
            }
            LauncherMode.MultiAppMode -> {
                setActivityEnabled(KioskLauncherActivity::class.java, false)
                setActivityEnabled(KioskLauncherActivity::class.java, true)
                context.startActivity(Intent(context, KioskLauncherActivity::class.java).apply {
                    flags =
                        (Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                })
            }
        }
    }

    fun setActivityEnabled(activity: Class<*>, enable: Boolean) {
        // DONT_KILL_APP keeps this app's process alive while its own component state changes.
        val state = if (enable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, activity), state, PackageManager.DONT_KILL_APP
        )
        if (enable) {
            deviceAdminRepository.getDevicePolicyManager2().addPersistentPreferredActivity(
                DeviceAdminChecker.getAdminComponent(deviceAdminRepository.context),
                IntentFilter(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_HOME)
                    addCategory(Intent.CATEGORY_DEFAULT)
                },
                ComponentName(deviceAdminRepository.context, activity)
            )
        } else deviceAdminRepository.getDevicePolicyManager2()
            .clearPackagePersistentPreferredActivities(
                DeviceAdminChecker.getAdminComponent(deviceAdminRepository.context),
                deviceAdminRepository.context.packageName
            )
    }
}
