/*
 * Turns downloader error events for kiosk packages into failed entries in the shared state holder,
 * then lets the controller report state and possibly start the kiosk.
 */
package com.fenvevel.kiosk.updating

import com.evvania.endpoint.apkdownloader.ApkDownloadEvent
import com.evvania.endpoint.apkdownloader.ApkDownloaderEvent
import com.evvania.endpoint.apkdownloader.ErrorDownloadInfo

/**
 * Обработчик событий [ApkDownloaderEvent]
 */
class ApkDownloaderEventHandler(
    private val controller: KioskUpdatingController
) : ApkDownloadEvent {
    override fun onEvent(event: Any?) {
        val o = event as? ApkDownloaderEvent ?: return
        val packageName = o.packageName
        if (controller.isPackageBlocked(packageName))
            return
        if (o !is ErrorDownloadInfo)
            return

        // Read before the failure is added, so the state is reported only if adding it flips the
        // result.
        val isUpdaging = controller.isUpdatingActive()
        val holder = controller.kioskUpdatingStateHolder
        holder.addFailedPackage(packageName)
        if(isUpdaging != controller.isUpdatingActive()) {
            controller.reportKioskState()
        }
        controller.startKioskIfNeeded()
    }
}
