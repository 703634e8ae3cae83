/*
 * Reacts to package add and update events for apps listed in the application-control settings.
 * Unless the missing-app check reports a version mismatch, the stored APK is deleted. On a
 * mismatch, the stored APK is installed again with its saved download info.
 * observeInstalledPackages suspends for as long as the event flow keeps emitting.
 */
package com.evvania.endpoint.apkdownloader

import com.evvania.endpoint.appfiltering.MissingApp
import app.packages.AppEvent as InstalledPackagesEvent
import app.packages.InstalledPackagesEventRepository
import app.packages.InstalledAppEventKind as PackageAdded
import app.packages.PackageReplacedKind as PackageUpdated

internal suspend fun DownloadApkRepositoryImpl.observeInstalledPackages(
    installedPackagesEventRepository: InstalledPackagesEventRepository
) {
    installedPackagesEventRepository.events
        .collect { event -> onInstalledPackagesChangedEvent(event) }
}

private suspend fun DownloadApkRepositoryImpl.onInstalledPackagesChangedEvent(event: InstalledPackagesEvent) {
    val change = event.kind
    if (change is PackageAdded || change is PackageUpdated) {
        // Events without a package name, and packages not in the settings list, are dropped
        // without any action.
        val packageName = event.packageName ?: return
        val entry = settings.applicationControlSettings.appsList
            .firstOrNull { it.packageName == packageName } ?: return
        val reason = missingAppsDetector.findMissingApp(entry)?.reason
        // A null result from findMissingApp also takes the delete branch.
        if (reason != MissingApp.Reason.VersionMismatch) {
            apkDownloader.deleteApk(packageName)
        } else {
            // Reinstalls only when both the saved download info and the APK file are found;
            // otherwise nothing happens.
            apkDownloader.getDownloadInfo(packageName)?.let { info ->
                apkDownloader.getApkFile(packageName)?.let { installApk(it, info) }
            }
        }
    }
}
