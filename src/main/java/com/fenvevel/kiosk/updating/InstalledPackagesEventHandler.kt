/*
 * Reacts to installed-app events for kiosk packages. A previously failed package becomes
 * installed, state is reported and the kiosk may start. Once the kiosk is active, the holder and
 * the pending-launch flag are cleared.
 */
package com.fenvevel.kiosk.updating

import app.packages.InstalledAppEventKind
import app.packages.AppEvent as InstalledPackagesEvent
import app.packages.InstalledPackagesEventListener

class InstalledPackagesEventHandler(
    private val controller: KioskUpdatingController
) : InstalledPackagesEventListener {
    override fun onEvent(o: InstalledPackagesEvent?) {
        if (o == null) return
        // A null name becomes an empty string, which isPackageBlocked always treats as blocked, so
        // the event is dropped.
        val packageName = o.packageName ?: ""
        if (controller.isPackageBlocked(packageName)
        ) return
        if (o.kind !is InstalledAppEventKind)
            return

        val holder = controller.kioskUpdatingStateHolder
        if (holder.isFailed(packageName)) {
            holder.removeFailedPackage(packageName)
            holder.addInstalledPackage(packageName)
            controller.reportKioskState()
            controller.startKioskIfNeeded()
            if (controller.isKioskActive()) {
                controller.kioskReporter.reports.add(16411)
            }
        }
        if (controller.isKioskActive()) {
            holder.reset()
            controller.kioskModeInfoProvider.launchPending.set(false)
        }
    }
}
