package com.evvania.endpoint.apkdownloader

import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.events.BaseKesEventRepository
import packages.InstalledPackagesEvent
import packages.InstalledPackagesEventRepository
import packages.PackageAdded
import packages.PackageUpdated

private suspend fun DownloadApkRepositoryImpl.observeInstalledPackages(
    installedPackagesEventRepository: InstalledPackagesEventRepository
) {
    (installedPackagesEventRepository as BaseKesEventRepository).readOnlyEventFlow
        .collect { event -> onInstalledPackagesChangedEvent(event) }
}

private suspend fun DownloadApkRepositoryImpl.onInstalledPackagesChangedEvent(event: InstalledPackagesEvent) {
    val change = event.change
    if (change is PackageAdded || change is PackageUpdated) {
        val packageName = event.packageName ?: return
        val entry = settings.applicationControlSettings.appsList
            .firstOrNull { it.packageName == packageName } ?: return
        val reason = missingAppsDetector.findMissingApp(entry)?.reason
        if (reason != MissingApp.Reason.VersionMismatch) {
            downloadInfoStorage.removeByPackageName(packageName)
        } else {
            downloadInfoStorage.findByPackageName(packageName)?.let {
                downloadInfoStorage.handleDownload(it.selfId)
            }
        }
    }
}
