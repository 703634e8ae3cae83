package com.evvania.endpoint.apkdownloader

import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.events.BaseKesEventRepository
import app.packages.AppEvent as InstalledPackagesEvent
import app.packages.InstalledPackagesEventRepository
import app.packages.InstalledAppEventKind as PackageAdded
import app.packages.PackageReplacedKind as PackageUpdated

private suspend fun DownloadApkRepositoryImpl.observeInstalledPackages(
    installedPackagesEventRepository: InstalledPackagesEventRepository
) {
    (installedPackagesEventRepository as BaseKesEventRepository).readOnlyEventFlow
        .collect { event -> onInstalledPackagesChangedEvent(event) }
}

private suspend fun DownloadApkRepositoryImpl.onInstalledPackagesChangedEvent(event: InstalledPackagesEvent) {
    val change = event.kind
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
