/*
 * Handles app-control events for kiosk packages by updating the shared holder's failed and
 * installed sets. A mandatory item moves the package from failed to installed, then relaunches
 * kiosk mode if the app chosen to start is still failed. A blocked item marks the package failed,
 * reports state and tries to start the kiosk.
 */
package com.fenvevel.kiosk.updating

import com.fenvevel.kiosk.LauncherMode
import com.evvania.endpoint.appcontrol.AppControlItem
import com.evvania.endpoint.appcontrol.BlockedAppControl
import com.evvania.endpoint.appcontrol.MandatoryAppControl
import com.evvania.events.EventHandler

/**
 * Обработчик событий [AppControlItem]
 */
class ApkInstallerEventHandler(
    private val controller: KioskUpdatingController
) : EventHandler {
    override fun onEvent(event: Any?) {
        val o = event as? AppControlItem ?: return
        val packageName = o.packageName
        if (controller.isPackageBlocked(packageName))
            return
        val holder = controller.kioskUpdatingStateHolder
        if (o is MandatoryAppControl) {
            // удалить пакет из списка ошибок и добавить в список установленных
            // Each set is reassigned first and then pushed to its flow, so observers always
            // receive the whole current set.
            holder.removeFailedPackage(packageName)
            holder.addInstalledPackage(packageName)
            val launcherMode = controller.settingsProvider.singleAppModeSettings.launcherMode
            // The package checked is the launcher filter in multi-app mode and the configured
            // single app otherwise.
            val packageToStart = when (launcherMode) {
                LauncherMode.MultiAppMode -> {
                    val filter = controller.openedFromLauncherAppHolder.filter
                    filter
                }
                LauncherMode.SingleAppMode -> {
                    val singleAppPackageName =
                        controller.settingsProvider.singleAppModeSettings.singleAppPackageName
                    singleAppPackageName
                }
            }
            // Unlike startKioskIfNeeded, this launch ignores the launchPending flag and
            // isLaunchReady.
            if(holder.isFailed(packageToStart)) {
                controller.kioskModeStarter.launchKioskMode(
                    controller.settingsProvider.singleAppModeSettings.launcherMode
                )
            }
        }
        if (o is BlockedAppControl) {
            // State is reported here on every blocked item, without the before-and-after check the
            // downloader handler uses.
            holder.addFailedPackage(packageName)
            controller.reportKioskState()
            controller.startKioskIfNeeded()
        }
    }
}
